/*
 * Maps the wire value 0 to its only constant, NONE, and back through getValue.
 */
package com.lorratec.ad.protocol;

import org.apache.thrift.TEnum;

public enum CacheType implements TEnum {
    NONE(0);

    private final int value;

    CacheType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null for a value that names no constant.
     */
    public static CacheType findByValue(int value) {
        // Any other value, such as 1, returns null, so callers must check.
        switch (value) {
            case 0:
                return NONE;
            default:
                return null;
        }
    }
}
