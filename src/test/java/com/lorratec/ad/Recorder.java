package com.lorratec.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * A caller's listener that notes each event as a word, a failure with its code and message.
 */
public class Recorder<T> extends AdListenerBase<T> {
    public final List<String> events = new ArrayList<>();

    @Override
    public void onLoad(T ad) {
        events.add("load");
    }

    @Override
    public void onLoaded(T ad) {
        events.add("loaded");
    }

    @Override
    public void onFailed(T ad, int errorCode, String message, Object arg) {
        events.add("failed " + errorCode + " " + message);
    }

    @Override
    public void onBind(T ad) {
        events.add("bind");
    }

    @Override
    public void onShown(T ad) {
        events.add("shown");
    }

    @Override
    public void onImpression(T ad) {
        events.add("impression");
    }

    @Override
    public void onClicked(T ad) {
        events.add("clicked");
    }

    @Override
    public void onLeave(T ad) {
        events.add("leave");
    }

    @Override
    public void onDismissed(T ad) {
        events.add("dismissed");
    }

    @Override
    public void onRewarded(T ad, Reward reward) {
        events.add("rewarded");
    }

    @Override
    public void onExpired(T ad) {
        events.add("expired");
    }
}
