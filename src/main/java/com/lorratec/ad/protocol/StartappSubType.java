/*
 * Gives each Startapp sub type a fixed int for Thrift: getValue returns that int and findByValue
 * maps it back, so a plain int such as Unit's sub_type can be turned into a constant.
 */
package com.lorratec.ad.protocol;

import org.apache.thrift.TEnum;

public enum StartappSubType implements TEnum {
    AUTOMATIC(0),
    FULLPAGE(1),
    OFFERWALL(2),
    REWARDED_VIDEO(3),
    VIDEO(4),
    OVERLAY(5);

    private final int value;

    StartappSubType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null for a value that names no constant.
     */
    public static StartappSubType findByValue(int value) {
        // Matches the declared numbers, not ordinal(), so moving constants around does not change
        // how stored ints map.
        switch (value) {
            case 0:
                return AUTOMATIC;
            case 1:
                return FULLPAGE;
            case 2:
                return OFFERWALL;
            case 3:
                return REWARDED_VIDEO;
            case 4:
                return VIDEO;
            case 5:
                return OVERLAY;
            default:
                return null;
        }
    }
}
