package com.lorratec.ad;

public abstract class AdInterstitial extends AdUnit<AdInterstitial> {
    /**
     * Shows the ad once it has loaded; does nothing before.
     */
    public abstract void show();
}
