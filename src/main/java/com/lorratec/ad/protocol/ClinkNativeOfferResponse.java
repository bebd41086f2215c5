/*
 * Holds the server's status, err_info, uid and list of offers, and moves them to and from a
 * JSONObject. read fills the scalars the way ClinkNativeOffer does, keeping current values for
 * missing keys, and builds each offer by handing its array element to ClinkNativeOffer.read; write
 * does the reverse, nesting each offer's object in an array.
 */
package com.lorratec.ad.protocol;

import java.util.Vector;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Clink server's answer to a native-offer request.
 */
public class ClinkNativeOfferResponse implements TBase {
    public static final TField STATUS_FIELD_DESC = new TField("status", (byte) 11, (short) 1);
    public static final TField ERR_INFO_FIELD_DESC = new TField("err_info", (byte) 11, (short) 2);
    public static final TField UID_FIELD_DESC = new TField("uid", (byte) 10, (short) 3);
    /**
     * Code 15 is Thrift's list type, for the offers Vector.
     */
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
        // Gives 0 both when offers is null and when it is empty, so callers need no null check.
        return (offers == null) ? 0 : offers.size();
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
            // With no offers array, offers keeps its old value, null for a fresh response; with
            // one, it is replaced by a new Vector, so earlier offers are dropped.
            if (array != null) {
                offers = new Vector<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    ClinkNativeOffer offer = new ClinkNativeOffer();
                    // An element that is not an object makes getJSONObject throw, and the whole
                    // read fails as a TException with offers left partly filled.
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
            // A null offers adds no key, while an empty Vector writes an empty array, so the two
            // stay distinct after a round trip.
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
