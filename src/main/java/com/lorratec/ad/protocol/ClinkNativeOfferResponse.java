package com.lorratec.ad.protocol;

import java.util.Vector;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Clink server's answer to a native-offer request.
 */
public class ClinkNativeOfferResponse implements TBase {
    private static final TStruct STRUCT_DESC = new TStruct("ClinkNativeOfferResponse");
    public static final TField STATUS_FIELD_DESC = new TField("status", (byte) 11, (short) 1);
    public static final TField ERR_INFO_FIELD_DESC = new TField("err_info", (byte) 11, (short) 2);
    public static final TField UID_FIELD_DESC = new TField("uid", (byte) 10, (short) 3);
    public static final TField OFFERS_FIELD_DESC = new TField("offers", (byte) 15, (short) 4);

    private String status;
    private String err_info;
    private long uid;
    private Vector<ClinkNativeOffer> offers;

    public String getStatus() {
        return status;
    }

    public ClinkNativeOfferResponse setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getErr_info() {
        return err_info;
    }

    public ClinkNativeOfferResponse setErr_info(String err_info) {
        this.err_info = err_info;
        return this;
    }

    public long getUid() {
        return uid;
    }

    public ClinkNativeOfferResponse setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public Vector<ClinkNativeOffer> getOffers() {
        return offers;
    }

    public ClinkNativeOfferResponse setOffers(Vector<ClinkNativeOffer> offers) {
        this.offers = offers;
        return this;
    }

    public int getOffersSize() {
        return (offers == null) ? 0 : offers.size();
    }

    public void read(TProtocol protocol) throws TException {
        protocol.readStructBegin();
        do {
            TField field = protocol.readFieldBegin();
            if (field.type == 0) break;
            // A field whose type does not match its id is skipped, as unknown ids are.
            if (field.id == 1 && field.type == 11) status = protocol.readString();
            else if (field.id == 2 && field.type == 11) err_info = protocol.readString();
            else if (field.id == 3 && field.type == 10) uid = protocol.readI64();
            else if (field.id == 4 && field.type == 15) {
                TList list = protocol.readListBegin();
                offers = new Vector<>(list.size);
                for (int i = 0; i < list.size; i++) {
                    ClinkNativeOffer offer = new ClinkNativeOffer();
                    offer.read(protocol);
                    offers.addElement(offer);
                }
                protocol.readListEnd();
            }
            else TProtocolUtil.skip(protocol, field.type);
            protocol.readFieldEnd();
        } while (true);
        protocol.readStructEnd();
        validate();
    }

    public void write(TProtocol protocol) throws TException {
        validate();
        protocol.writeStructBegin(STRUCT_DESC);
        if (status != null) {
            protocol.writeFieldBegin(STATUS_FIELD_DESC);
            protocol.writeString(status);
            protocol.writeFieldEnd();
        }
        if (err_info != null) {
            protocol.writeFieldBegin(ERR_INFO_FIELD_DESC);
            protocol.writeString(err_info);
            protocol.writeFieldEnd();
        }
        protocol.writeFieldBegin(UID_FIELD_DESC);
        protocol.writeI64(uid);
        protocol.writeFieldEnd();
        if (offers != null) {
            protocol.writeFieldBegin(OFFERS_FIELD_DESC);
            protocol.writeListBegin(new TList((byte) 12, offers.size()));
            for (ClinkNativeOffer offer : offers) {
                offer.write(protocol);
            }
            protocol.writeListEnd();
            protocol.writeFieldEnd();
        }
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }

    public void validate() {
    }

    public void read(JSONObject object) throws TException {
        validate();
        try {
            status = object.optString(STATUS_FIELD_DESC.name(), status);
            err_info = object.optString(ERR_INFO_FIELD_DESC.name(), err_info);
            uid = object.optLong(UID_FIELD_DESC.name(), uid);
            JSONArray array = object.optJSONArray(OFFERS_FIELD_DESC.name());
            if (array != null) {
                offers = new Vector<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    ClinkNativeOffer offer = new ClinkNativeOffer();
                    offer.read(array.getJSONObject(i));
                    offers.addElement(offer);
                }
            }
        } catch (Exception e) {
            throw new TException(e);
        }
    }

    public void write(JSONObject object) throws TException {
        validate();
        try {
            // put leaves out a null string.
            object.put(STATUS_FIELD_DESC.name(), status);
            object.put(ERR_INFO_FIELD_DESC.name(), err_info);
            object.put(UID_FIELD_DESC.name(), uid);
            if (offers != null) {
                JSONArray array = new JSONArray();
                for (ClinkNativeOffer offer : offers) {
                    JSONObject offerObject = new JSONObject();
                    offer.write(offerObject);
                    array.put(offerObject);
                }
                object.put(OFFERS_FIELD_DESC.name(), array);
            }
        } catch (Exception e) {
            throw new TException(e);
        }
    }
}
