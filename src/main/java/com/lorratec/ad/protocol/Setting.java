package com.lorratec.ad.protocol;

/**
 * The app's settings for the networks, handed to every load in the params.
 */
public class Setting {
    /**
     * The Clink native-offer endpoint; the request goes out as its query string.
     */
    private String clink_url;
    /**
     * Used when the unit's id is not numeric.
     */
    private String clink_pubid;
    private String clink_token;
    private boolean clink_native_cache_enable;
    /**
     * Milliseconds a fetched batch of offers serves later loads.
     */
    private long clink_native_cache_expire;
    /**
     * Offers fetched at once to fill the cache.
     */
    private int clink_native_cache_count;
    /**
     * protoConstants.STRATEGY_FIRST or STRATEGY_RANDOM.
     */
    private String clink_native_cache_strategy;
    /**
     * Fails Facebook native loads with 9 while the Facebook app is absent.
     */
    private boolean facebook_check_app;
    /**
     * "|"-separated protoConstants.AD_AREA_* names; empty makes the whole view clickable.
     */
    private String facebook_click_areas;
    private boolean mopub_test_mode;
    private String admob_test_device;
    private String adcel_app_key;
    /**
     * The ad types AdCel is initialised for.
     */
    private String adcel_type_mask;

    public String getClink_url() {
        return clink_url;
    }

    public Setting setClink_url(String clink_url) {
        this.clink_url = clink_url;
        return this;
    }

    public String getClink_pubid() {
        return clink_pubid;
    }

    public Setting setClink_pubid(String clink_pubid) {
        this.clink_pubid = clink_pubid;
        return this;
    }

    public String getClink_token() {
        return clink_token;
    }

    public Setting setClink_token(String clink_token) {
        this.clink_token = clink_token;
        return this;
    }

    public boolean isClink_native_cache_enable() {
        return clink_native_cache_enable;
    }

    public Setting setClink_native_cache_enable(boolean clink_native_cache_enable) {
        this.clink_native_cache_enable = clink_native_cache_enable;
        return this;
    }

    public long getClink_native_cache_expire() {
        return clink_native_cache_expire;
    }

    public Setting setClink_native_cache_expire(long clink_native_cache_expire) {
        this.clink_native_cache_expire = clink_native_cache_expire;
        return this;
    }

    public int getClink_native_cache_count() {
        return clink_native_cache_count;
    }

    public Setting setClink_native_cache_count(int clink_native_cache_count) {
        this.clink_native_cache_count = clink_native_cache_count;
        return this;
    }

    public String getClink_native_cache_strategy() {
        return clink_native_cache_strategy;
    }

    public Setting setClink_native_cache_strategy(String clink_native_cache_strategy) {
        this.clink_native_cache_strategy = clink_native_cache_strategy;
        return this;
    }

    public boolean isFacebook_check_app() {
        return facebook_check_app;
    }

    public Setting setFacebook_check_app(boolean facebook_check_app) {
        this.facebook_check_app = facebook_check_app;
        return this;
    }

    public String getFacebook_click_areas() {
        return facebook_click_areas;
    }

    public Setting setFacebook_click_areas(String facebook_click_areas) {
        this.facebook_click_areas = facebook_click_areas;
        return this;
    }

    public boolean isMopub_test_mode() {
        return mopub_test_mode;
    }

    public Setting setMopub_test_mode(boolean mopub_test_mode) {
        this.mopub_test_mode = mopub_test_mode;
        return this;
    }

    public String getAdmob_test_device() {
        return admob_test_device;
    }

    public Setting setAdmob_test_device(String admob_test_device) {
        this.admob_test_device = admob_test_device;
        return this;
    }

    public String getAdcel_app_key() {
        return adcel_app_key;
    }

    public Setting setAdcel_app_key(String adcel_app_key) {
        this.adcel_app_key = adcel_app_key;
        return this;
    }

    public String getAdcel_type_mask() {
        return adcel_type_mask;
    }

    public Setting setAdcel_type_mask(String adcel_type_mask) {
        this.adcel_type_mask = adcel_type_mask;
        return this;
    }
}
