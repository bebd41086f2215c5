package com.lorratec.util;

import android.content.Context;

public class UIUtil {

    /**
     * dp in pixels of the context's screen, rounded.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
