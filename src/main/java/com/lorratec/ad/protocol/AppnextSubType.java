/*
 * Maps the wire value 1 to its only constant, FULLSCREEN_VIDEO, and back through getValue.
 */
package com.lorratec.ad.protocol;

import org.apache.thrift.TEnum;

public enum AppnextSubType implements TEnum {
    FULLSCREEN_VIDEO(1);

    private final int value;

    AppnextSubType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null for a value that names no constant.
     */
    public static AppnextSubType findByValue(int value) {
        // Any other value, such as 0 or 2, returns null, so callers must check.
        switch (value) {
            case 1:
                return FULLSCREEN_VIDEO;
            default:
                return null;
        }
    }
}
