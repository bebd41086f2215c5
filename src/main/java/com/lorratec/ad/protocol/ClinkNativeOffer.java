/*
 * Holds one offer's seven strings and its time_used stamp, and moves them to and from a JSONObject
 * keyed by the field descriptors' names. read merges: a key missing from the object leaves the
 * field as it was, so in a fresh offer an absent string stays null and an absent time_used stays
 * 0. write puts the fields back under the same names, and both methods wrap any failure in
 * TException so callers handle one exception type.
 */
package com.lorratec.ad.protocol;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.json.JSONObject;

/**
 * One Clink offer. time_used is set on the device once the offer is shown, so later picks skip it.
 */
public class ClinkNativeOffer implements TBase {
    /**
     * The type codes are Thrift's: 11 for a string and 10 for a 64-bit integer, matching the long
     * time_used; read and write use only each descriptor's name, as the JSON key.
     */
    public static final TField TITLE_FIELD_DESC = new TField("title", (byte) 11, (short) 1);
    public static final TField DESC_FIELD_DESC = new TField("desc", (byte) 11, (short) 2);
    public static final TField PACKAGE_NAME_FIELD_DESC = new TField("package_name", (byte) 11, (short) 3);
    public static final TField ICON_URL_FIELD_DESC = new TField("icon_url", (byte) 11, (short) 4);
    public static final TField BANNER_URL_FIELD_DESC = new TField("banner_url", (byte) 11, (short) 5);
    public static final TField CLICK_URL_FIELD_DESC = new TField("click_url", (byte) 11, (short) 6);
    public static final TField IMPRESSION_URL_FIELD_DESC = new TField("impression_url", (byte) 11, (short) 7);
    public static final TField TIME_USED_FIELD_DESC = new TField("time_used", (byte) 10, (short) 8);

    private String title;
    private String desc;
    private String package_name;
    private String icon_url;
    private String banner_url;
    private String click_url;
    private String impression_url;
    /**
     * A primitive, so it is 0 until set, and 0 is what write puts for an offer whose stamp was
     * never set.
     */
    private long time_used;

    public String getTitle() {
        return title;
    }

    public ClinkNativeOffer setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public ClinkNativeOffer setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public String getPackage_name() {
        return package_name;
    }

    public ClinkNativeOffer setPackage_name(String package_name) {
        this.package_name = package_name;
        return this;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public ClinkNativeOffer setIcon_url(String icon_url) {
        this.icon_url = icon_url;
        return this;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public ClinkNativeOffer setBanner_url(String banner_url) {
        this.banner_url = banner_url;
        return this;
    }

    public String getClick_url() {
        return click_url;
    }

    public ClinkNativeOffer setClick_url(String click_url) {
        this.click_url = click_url;
        return this;
    }

    public String getImpression_url() {
        return impression_url;
    }

    public ClinkNativeOffer setImpression_url(String impression_url) {
        this.impression_url = impression_url;
        return this;
    }

    public long getTime_used() {
        return time_used;
    }

    public ClinkNativeOffer setTime_used(long time_used) {
        this.time_used = time_used;
        return this;
    }

    /**
     * Checks nothing; read and write still call it first.
     */
    public void validate() {
    }

    public void read(JSONObject object) throws TException {
        validate();
        try {
            // The current value is the fallback, so reading {"title":"A"} into an offer titled "B"
            // with desc "D" gives title "A" and keeps desc "D".
            title = object.optString(TITLE_FIELD_DESC.name(), title);
            desc = object.optString(DESC_FIELD_DESC.name(), desc);
            package_name = object.optString(PACKAGE_NAME_FIELD_DESC.name(), package_name);
            icon_url = object.optString(ICON_URL_FIELD_DESC.name(), icon_url);
            banner_url = object.optString(BANNER_URL_FIELD_DESC.name(), banner_url);
            click_url = object.optString(CLICK_URL_FIELD_DESC.name(), click_url);
            impression_url = object.optString(IMPRESSION_URL_FIELD_DESC.name(), impression_url);
            // A missing time_used keeps the current stamp rather than resetting it to 0.
            time_used = object.optLong(TIME_USED_FIELD_DESC.name(), time_used);
        } catch (Exception e) {
            // A failure partway leaves the fields read before it already changed.
            throw new TException(e);
        }
    }

    public void write(JSONObject object) throws TException {
        validate();
        try {
            // put leaves out a null string.
            object.put(TITLE_FIELD_DESC.name(), title);
            object.put(DESC_FIELD_DESC.name(), desc);
            object.put(PACKAGE_NAME_FIELD_DESC.name(), package_name);
            object.put(ICON_URL_FIELD_DESC.name(), icon_url);
            object.put(BANNER_URL_FIELD_DESC.name(), banner_url);
            object.put(CLICK_URL_FIELD_DESC.name(), click_url);
            object.put(IMPRESSION_URL_FIELD_DESC.name(), impression_url);
            // The long is always written, so a written offer always carries time_used, 0 included.
            object.put(TIME_USED_FIELD_DESC.name(), time_used);
        } catch (Exception e) {
            throw new TException(e);
        }
    }
}
