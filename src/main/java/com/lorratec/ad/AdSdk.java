package com.lorratec.ad;

import com.lorratec.ad.protocol.ClinkNativeOffer;
import com.lorratec.ad.view.AdNativeViewBuilder;

public class AdSdk {

    /**
     * What a caller asks of a load beyond the unit, put in the params under AdUtil.AD_REQUEST.
     */
    public static class AdRequest {
        /**
         * Builds the views that MoPub native ads render into.
         */
        public AdNativeViewBuilder adNativeViewBuilder;
        /**
         * A Clink click then only reaches the listener, and the caller reports the impression.
         */
        public boolean clinkCustomOnClick;
        /**
         * Gives Clink offers in place of the Clink server.
         */
        public ClinkNativeOfferer clinkNativeOfferer;
    }

    public interface ClinkNativeOfferer {
        /**
         * Called on the loading thread; null fails the load.
         */
        ClinkNativeOffer offer();
    }
}
