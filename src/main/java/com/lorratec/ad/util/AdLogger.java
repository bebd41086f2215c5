package com.lorratec.ad.util;

/**
 * Receives the events of ads, put in the params under AdUtil.LOGGER by the caller.
 */
public interface AdLogger {
    /**
     * info may be null.
     */
    void log(String event, String info);
}
