package com.lorratec.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Anything that loads as an ad. Results reach the listener on the main looper, through sHandler.
 */
public interface Ad<T> {
    Handler sHandler = new Handler(Looper.getMainLooper());

    void load(Context context, Map<String, Object> params, AdListener<T> listener);

    void destroy();
}
