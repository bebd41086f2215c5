package com.lorratec.ad.protocol;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.json.JSONObject;

/**
 * One Clink offer. time_used is set on the device once the offer is shown, so later picks skip it.
 */
public class ClinkNativeOffer implements TBase {
    private static final TStruct STRUCT_DESC = new TStruct("ClinkNativeOffer");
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

    public void read(TProtocol protocol) throws TException {
        protocol.readStructBegin();
        do {
            TField field = protocol.readFieldBegin();
            if (field.type == 0) break;
            // A field whose type does not match its id is skipped, as unknown ids are.
            if (field.id == 1 && field.type == 11) title = protocol.readString();
            else if (field.id == 2 && field.type == 11) desc = protocol.readString();
            else if (field.id == 3 && field.type == 11) package_name = protocol.readString();
            else if (field.id == 4 && field.type == 11) icon_url = protocol.readString();
            else if (field.id == 5 && field.type == 11) banner_url = protocol.readString();
            else if (field.id == 6 && field.type == 11) click_url = protocol.readString();
            else if (field.id == 7 && field.type == 11) impression_url = protocol.readString();
            else if (field.id == 8 && field.type == 10) time_used = protocol.readI64();
            else TProtocolUtil.skip(protocol, field.type);
            protocol.readFieldEnd();
        } while (true);
        protocol.readStructEnd();
        validate();
    }

    public void write(TProtocol protocol) throws TException {
        validate();
        protocol.writeStructBegin(STRUCT_DESC);
        if (title != null) {
            protocol.writeFieldBegin(TITLE_FIELD_DESC);
            protocol.writeString(title);
            protocol.writeFieldEnd();
        }
        if (desc != null) {
            protocol.writeFieldBegin(DESC_FIELD_DESC);
            protocol.writeString(desc);
            protocol.writeFieldEnd();
        }
        if (package_name != null) {
            protocol.writeFieldBegin(PACKAGE_NAME_FIELD_DESC);
            protocol.writeString(package_name);
            protocol.writeFieldEnd();
        }
        if (icon_url != null) {
            protocol.writeFieldBegin(ICON_URL_FIELD_DESC);
            protocol.writeString(icon_url);
            protocol.writeFieldEnd();
        }
        if (banner_url != null) {
            protocol.writeFieldBegin(BANNER_URL_FIELD_DESC);
            protocol.writeString(banner_url);
            protocol.writeFieldEnd();
        }
        if (click_url != null) {
            protocol.writeFieldBegin(CLICK_URL_FIELD_DESC);
            protocol.writeString(click_url);
            protocol.writeFieldEnd();
        }
        if (impression_url != null) {
            protocol.writeFieldBegin(IMPRESSION_URL_FIELD_DESC);
            protocol.writeString(impression_url);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(TIME_USED_FIELD_DESC);
        protocol.writeI64(time_used);
        protocol.writeFieldEnd();
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    public void validate() {
    }

    public void read(JSONObject object) throws TException {
        validate();
        try {
            title = object.optString(TITLE_FIELD_DESC.name(), title);
            desc = object.optString(DESC_FIELD_DESC.name(), desc);
            package_name = object.optString(PACKAGE_NAME_FIELD_DESC.name(), package_name);
            icon_url = object.optString(ICON_URL_FIELD_DESC.name(), icon_url);
            banner_url = object.optString(BANNER_URL_FIELD_DESC.name(), banner_url);
            click_url = object.optString(CLICK_URL_FIELD_DESC.name(), click_url);
            impression_url = object.optString(IMPRESSION_URL_FIELD_DESC.name(), impression_url);
            time_used = object.optLong(TIME_USED_FIELD_DESC.name(), time_used);
        } catch (Exception e) {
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
            object.put(TIME_USED_FIELD_DESC.name(), time_used);
        } catch (Exception e) {
            throw new TException(e);
        }
    }
}
