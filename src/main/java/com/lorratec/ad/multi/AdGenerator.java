package com.lorratec.ad.multi;

import android.util.Pair;

import java.util.Map;

public interface AdGenerator<T> {
    /**
     * The next ad with its own params, or null when none is left.
     */
    Pair<T, Map<String, Object>> next();
}
