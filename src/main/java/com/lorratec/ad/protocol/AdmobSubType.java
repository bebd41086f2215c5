/*
 * Maps the wire value 1 to its only constant, BANNER_NATIVE_EXPRESS, and back through getValue.
 */
package com.lorratec.ad.protocol;

import org.apache.thrift.TEnum;

public enum AdmobSubType implements TEnum {
    BANNER_NATIVE_EXPRESS(1);

    private final int value;

    AdmobSubType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null for a value that names no constant.
     */
    public static AdmobSubType findByValue(int value) {
        // Any other value, such as 0 or 2, returns null, so callers must check.
        switch (value) {
            case 1:
                return BANNER_NATIVE_EXPRESS;
            default:
                return null;
        }
    }
}
