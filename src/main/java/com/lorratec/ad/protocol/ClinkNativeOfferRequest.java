/*
 * Collects the twenty values of one native-offer request through chained setters and writes them
 * into a JSONObject, keyed by the descriptors' names. It has no getters and no read, so write is
 * the only way its values leave the object. The int and long fields are always written, 0 when
 * never set, while a string that was never set stays null and so is left out.
 */
package com.lorratec.ad.protocol;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.json.JSONObject;

/**
 * A native-offer request; it goes to the Clink server as the query string of a GET.
 */
public class ClinkNativeOfferRequest {
    /**
     * Type codes follow Thrift: 11 is a string, 10 a 64-bit integer (uid only), 8 a 32-bit integer
     * (ad_count, direct, os_sdk, sdcard, system, net); only the names are used, as JSON keys, and
     * each code matches the type of its field below.
     */
    public static final TField APP_TOKEN_FIELD_DESC = new TField("app_token", (byte) 11, (short) 1);
    public static final TField APP_PKGNAME_FIELD_DESC = new TField("app_pkgname", (byte) 11, (short) 2);
    public static final TField PUBID_FIELD_DESC = new TField("pubid", (byte) 11, (short) 3);
    public static final TField UID_FIELD_DESC = new TField("uid", (byte) 10, (short) 4);
    public static final TField AD_COUNT_FIELD_DESC = new TField("ad_count", (byte) 8, (short) 5);
    public static final TField BANNER_SIZE_FIELD_DESC = new TField("banner_size", (byte) 11, (short) 6);
    public static final TField DIRECT_FIELD_DESC = new TField("direct", (byte) 8, (short) 7);
    public static final TField ANDROID_ID_FIELD_DESC = new TField("android_id", (byte) 11, (short) 8);
    public static final TField IMEI_FIELD_DESC = new TField("imei", (byte) 11, (short) 9);
    public static final TField IMSI_FIELD_DESC = new TField("imsi", (byte) 11, (short) 10);
    public static final TField GAID_FIELD_DESC = new TField("gaid", (byte) 11, (short) 11);
    public static final TField OS_FIELD_DESC = new TField("os", (byte) 11, (short) 12);
    public static final TField OS_SDK_FIELD_DESC = new TField("os_sdk", (byte) 8, (short) 13);
    public static final TField OS_VERSION_FIELD_DESC = new TField("os_version", (byte) 11, (short) 14);
    public static final TField BRAND_FIELD_DESC = new TField("brand", (byte) 11, (short) 15);
    public static final TField DEVICE_MODEL_FIELD_DESC = new TField("device_model", (byte) 11, (short) 16);
    public static final TField DEVICE_TYPE_FIELD_DESC = new TField("device_type", (byte) 11, (short) 17);
    public static final TField SDCARD_FIELD_DESC = new TField("sdcard", (byte) 8, (short) 18);
    public static final TField SYSTEM_FIELD_DESC = new TField("system", (byte) 8, (short) 19);
    public static final TField NET_FIELD_DESC = new TField("net", (byte) 8, (short) 20);

    /**
     * Every string field is null until its setter is called.
     */
    private String app_token;
    private String app_pkgname;
    private String pubid;
    /**
     * A long, to match the 64-bit code of its descriptor; the other numeric fields are ints,
     * matching code 8.
     */
    private long uid;
    private int ad_count;
    private String banner_size;
    private int direct;
    private String android_id;
    private String imei;
    private String imsi;
    private String gaid;
    private String os;
    private int os_sdk;
    private String os_version;
    private String brand;
    private String device_model;
    private String device_type;
    private int sdcard;
    private int system;
    private int net;

    /**
     * Each setter stores its value and returns this, so a request is built in one chain; calling a
     * setter twice keeps the last value.
     */
    public ClinkNativeOfferRequest setApp_token(String app_token) {
        this.app_token = app_token;
        return this;
    }

    public ClinkNativeOfferRequest setApp_pkgname(String app_pkgname) {
        this.app_pkgname = app_pkgname;
        return this;
    }

    public ClinkNativeOfferRequest setPubid(String pubid) {
        this.pubid = pubid;
        return this;
    }

    public ClinkNativeOfferRequest setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public ClinkNativeOfferRequest setAd_count(int ad_count) {
        this.ad_count = ad_count;
        return this;
    }

    public ClinkNativeOfferRequest setBanner_size(String banner_size) {
        this.banner_size = banner_size;
        return this;
    }

    public ClinkNativeOfferRequest setDirect(int direct) {
        this.direct = direct;
        return this;
    }

    public ClinkNativeOfferRequest setAndroid_id(String android_id) {
        this.android_id = android_id;
        return this;
    }

    public ClinkNativeOfferRequest setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public ClinkNativeOfferRequest setImsi(String imsi) {
        this.imsi = imsi;
        return this;
    }

    public ClinkNativeOfferRequest setGaid(String gaid) {
        this.gaid = gaid;
        return this;
    }

    public ClinkNativeOfferRequest setOs(String os) {
        this.os = os;
        return this;
    }

    public ClinkNativeOfferRequest setOs_sdk(int os_sdk) {
        this.os_sdk = os_sdk;
        return this;
    }

    public ClinkNativeOfferRequest setOs_version(String os_version) {
        this.os_version = os_version;
        return this;
    }

    public ClinkNativeOfferRequest setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    public ClinkNativeOfferRequest setDevice_model(String device_model) {
        this.device_model = device_model;
        return this;
    }

    public ClinkNativeOfferRequest setDevice_type(String device_type) {
        this.device_type = device_type;
        return this;
    }

    public ClinkNativeOfferRequest setSdcard(int sdcard) {
        this.sdcard = sdcard;
        return this;
    }

    public ClinkNativeOfferRequest setSystem(int system) {
        this.system = system;
        return this;
    }

    public ClinkNativeOfferRequest setNet(int net) {
        this.net = net;
        return this;
    }

    /**
     * Puts into the caller's object without clearing it, so keys of other names stay and a key of
     * the same name is replaced. For example, a request built with only setApp_token("t") writes
     * app_token "t" and the seven numeric keys uid, ad_count, direct, os_sdk, sdcard, system and
     * net, all 0, and no other string key.
     */
    public void write(JSONObject object) throws TException {
        try {
            // put leaves out a null string.
            object.put(APP_TOKEN_FIELD_DESC.name(), app_token);
            object.put(APP_PKGNAME_FIELD_DESC.name(), app_pkgname);
            object.put(PUBID_FIELD_DESC.name(), pubid);
            // Numeric fields have no unset state, so uid and the ints below are always written.
            object.put(UID_FIELD_DESC.name(), uid);
            object.put(AD_COUNT_FIELD_DESC.name(), ad_count);
            object.put(BANNER_SIZE_FIELD_DESC.name(), banner_size);
            object.put(DIRECT_FIELD_DESC.name(), direct);
            object.put(ANDROID_ID_FIELD_DESC.name(), android_id);
            // The same null rule holds for every string here: an unset imei, imsi or gaid adds no
            // key.
            object.put(IMEI_FIELD_DESC.name(), imei);
            object.put(IMSI_FIELD_DESC.name(), imsi);
            object.put(GAID_FIELD_DESC.name(), gaid);
            object.put(OS_FIELD_DESC.name(), os);
            object.put(OS_SDK_FIELD_DESC.name(), os_sdk);
            object.put(OS_VERSION_FIELD_DESC.name(), os_version);
            object.put(BRAND_FIELD_DESC.name(), brand);
            object.put(DEVICE_MODEL_FIELD_DESC.name(), device_model);
            object.put(DEVICE_TYPE_FIELD_DESC.name(), device_type);
            object.put(SDCARD_FIELD_DESC.name(), sdcard);
            object.put(SYSTEM_FIELD_DESC.name(), system);
            object.put(NET_FIELD_DESC.name(), net);
        } catch (Exception e) {
            // Any failure from put reaches the caller as a TException, with the keys put before it
            // already in the object.
            throw new TException(e);
        }
    }
}
