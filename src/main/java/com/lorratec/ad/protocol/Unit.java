/*
 * Holds one ad unit's settings and moves them through Thrift or JSON. Both formats use the same
 * nine field descriptors: Thrift matches fields by id and type, and JSON uses the descriptor's
 * name as the key. Each read lays what it finds over the current values, so a field missing from
 * the input keeps its default (media true, the rest null or zero) or whatever was set before. Each
 * write always emits the numbers and the boolean, but never a null string. equals compares all
 * nine fields; hashCode mixes only ad_id, network and format.
 */
package com.lorratec.ad.protocol;

import java.util.Objects;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.json.JSONObject;

/**
 * One ad unit of a network: AdUtil.createAd makes the adapter com.lorratec.ad.{network}.Ad{Format}{Network}
 * from its network and format, e.g. "admob" and "banner" give AdBannerAdmob.
 */
public class Unit implements TBase {
    private static final TStruct STRUCT_DESC = new TStruct("Unit");
    /**
     * Each descriptor gives a name, a Thrift type code and a field id. read accepts the same id
     * and type pairs, each with the matching call: 11 with readString, 8 with readI32, 10 with
     * readI64 and 2 with readBool.
     */
    public static final TField AD_ID_FIELD_DESC = new TField("ad_id", (byte) 11, (short) 1);
    public static final TField NETWORK_FIELD_DESC = new TField("network", (byte) 11, (short) 2);
    public static final TField FORMAT_FIELD_DESC = new TField("format", (byte) 11, (short) 3);
    public static final TField SUB_TYPE_FIELD_DESC = new TField("sub_type", (byte) 8, (short) 4);
    public static final TField SIZE_FIELD_DESC = new TField("size", (byte) 11, (short) 5);
    public static final TField COUNT_FIELD_DESC = new TField("count", (byte) 8, (short) 6);
    public static final TField TIMEOUT_FIELD_DESC = new TField("timeout", (byte) 10, (short) 7);
    public static final TField MEDIA_FIELD_DESC = new TField("media", (byte) 2, (short) 8);
    public static final TField CALL_TO_ACTION_FIELD_DESC = new TField("call_to_action", (byte) 11, (short) 9);

    private String ad_id;
    private String network;
    private String format;
    private int sub_type;
    private String size;
    private int count;
    /**
     * Milliseconds before the load fails; 0 or less waits without end.
     */
    private long timeout;
    /**
     * Starts true, so input that lacks field 8 or the "media" key leaves media on, like
     * AdUtil.getUnitMedia when no unit is given.
     */
    private boolean media = true;
    private String call_to_action;

    public String getAd_id() {
        return ad_id;
    }

    public Unit setAd_id(String ad_id) {
        this.ad_id = ad_id;
        return this;
    }

    public String getNetwork() {
        return network;
    }

    public Unit setNetwork(String network) {
        this.network = network;
        return this;
    }

    public String getFormat() {
        return format;
    }

    public Unit setFormat(String format) {
        this.format = format;
        return this;
    }

    public int getSub_type() {
        return sub_type;
    }

    public Unit setSub_type(int sub_type) {
        this.sub_type = sub_type;
        return this;
    }

    public String getSize() {
        return size;
    }

    public Unit setSize(String size) {
        this.size = size;
        return this;
    }

    public int getCount() {
        return count;
    }

    public Unit setCount(int count) {
        this.count = count;
        return this;
    }

    public long getTimeout() {
        return timeout;
    }

    public Unit setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public boolean isMedia() {
        return media;
    }

    public Unit setMedia(boolean media) {
        this.media = media;
        return this;
    }

    public String getCall_to_action() {
        return call_to_action;
    }

    public Unit setCall_to_action(String call_to_action) {
        this.call_to_action = call_to_action;
        return this;
    }

    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false without a null check.
        if (!(object instanceof Unit)) return false;
        Unit unit = (Unit) object;
        return Objects.equals(ad_id, unit.ad_id) && Objects.equals(network, unit.network)
                && Objects.equals(format, unit.format) && sub_type == unit.sub_type
                && Objects.equals(size, unit.size) && count == unit.count && timeout == unit.timeout
                && media == unit.media && Objects.equals(call_to_action, unit.call_to_action);
    }

    /**
     * Hashes a subset of the fields that equals compares, so equal units still get equal hashes;
     * units that differ only in size, count or timeout collide.
     */
    public int hashCode() {
        return Objects.hash(ad_id, network, format);
    }

    public void read(TProtocol protocol) throws TException {
        protocol.readStructBegin();
        // Loops until the field of type 0, the stop marker that write ends with. Fields may come
        // in any order, and a repeated id overwrites the earlier value.
        do {
            TField field = protocol.readFieldBegin();
            if (field.type == 0) break;
            // A field whose type does not match its id is skipped, as unknown ids are.
            if (field.id == 1 && field.type == 11) ad_id = protocol.readString();
            else if (field.id == 2 && field.type == 11) network = protocol.readString();
            else if (field.id == 3 && field.type == 11) format = protocol.readString();
            else if (field.id == 4 && field.type == 8) sub_type = protocol.readI32();
            else if (field.id == 5 && field.type == 11) size = protocol.readString();
            else if (field.id == 6 && field.type == 8) count = protocol.readI32();
            else if (field.id == 7 && field.type == 10) timeout = protocol.readI64();
            else if (field.id == 8 && field.type == 2) media = protocol.readBool();
            else if (field.id == 9 && field.type == 11) call_to_action = protocol.readString();
            else TProtocolUtil.skip(protocol, field.type);
            protocol.readFieldEnd();
        } while (true);
        protocol.readStructEnd();
        validate();
    }

    private static void writeString(TProtocol protocol, TField desc, String value) throws TException {
        // Strings are written only when present.
        if (value != null) {
            protocol.writeFieldBegin(desc);
            protocol.writeString(value);
            protocol.writeFieldEnd();
        }
    }

    public void write(TProtocol protocol) throws TException {
        validate();
        protocol.writeStructBegin(STRUCT_DESC);
        writeString(protocol, AD_ID_FIELD_DESC, ad_id);
        writeString(protocol, NETWORK_FIELD_DESC, network);
        writeString(protocol, FORMAT_FIELD_DESC, format);
        // sub_type, count, timeout and media have no unset state, so they are written every time,
        // zeros and false included.
        protocol.writeFieldBegin(SUB_TYPE_FIELD_DESC);
        protocol.writeI32(sub_type);
        protocol.writeFieldEnd();
        writeString(protocol, SIZE_FIELD_DESC, size);
        protocol.writeFieldBegin(COUNT_FIELD_DESC);
        protocol.writeI32(count);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(TIMEOUT_FIELD_DESC);
        protocol.writeI64(timeout);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin(MEDIA_FIELD_DESC);
        protocol.writeBool(media);
        protocol.writeFieldEnd();
        writeString(protocol, CALL_TO_ACTION_FIELD_DESC, call_to_action);
        // Without this stop field, read would not find where the struct ends.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    public void validate() {
    }

    public void read(JSONObject object) throws TException {
        validate();
        try {
            // Each opt getter takes the current value as its fallback, so a missing key leaves
            // that field unchanged; {"ad_id":"7"} changes only ad_id.
            ad_id = object.optString(AD_ID_FIELD_DESC.name(), ad_id);
            network = object.optString(NETWORK_FIELD_DESC.name(), network);
            format = object.optString(FORMAT_FIELD_DESC.name(), format);
            sub_type = object.optInt(SUB_TYPE_FIELD_DESC.name(), sub_type);
            size = object.optString(SIZE_FIELD_DESC.name(), size);
            count = object.optInt(COUNT_FIELD_DESC.name(), count);
            timeout = object.optLong(TIMEOUT_FIELD_DESC.name(), timeout);
            media = object.optBoolean(MEDIA_FIELD_DESC.name(), media);
            call_to_action = object.optString(CALL_TO_ACTION_FIELD_DESC.name(), call_to_action);
        } catch (Exception e) {
            // Any failure is wrapped in TException, so callers handle one exception type for both
            // formats.
            throw new TException(e);
        }
    }

    public void write(JSONObject object) throws TException {
        validate();
        try {
            // put leaves out a null string.
            object.put(AD_ID_FIELD_DESC.name(), ad_id);
            object.put(NETWORK_FIELD_DESC.name(), network);
            object.put(FORMAT_FIELD_DESC.name(), format);
            // Numbers and media are always put. A null string drops its key, so reading the result
            // into a fresh Unit leaves that field null again.
            object.put(SUB_TYPE_FIELD_DESC.name(), sub_type);
            object.put(SIZE_FIELD_DESC.name(), size);
            object.put(COUNT_FIELD_DESC.name(), count);
            object.put(TIMEOUT_FIELD_DESC.name(), timeout);
            object.put(MEDIA_FIELD_DESC.name(), media);
            object.put(CALL_TO_ACTION_FIELD_DESC.name(), call_to_action);
        } catch (Exception e) {
            throw new TException(e);
        }
    }
}
