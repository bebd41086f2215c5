/*
 * Implements every AdListener method with an empty body, so a subclass, such as the anonymous one
 * that loads a placement, overrides only what it needs and every other event passes silently,
 * onFailed included.
 */
package com.lorratec.ad;

/**
 * Ignores every event; override the ones of interest.
 */
public class AdListenerBase<T> implements AdListener<T> {
    @Override
    public void onLoad(T ad) {
    }

    @Override
    public void onLoaded(T ad) {
    }

    @Override
    public void onFailed(T ad, int errorCode, String message, Object arg) {
    }

    @Override
    public void onBind(T ad) {
    }

    @Override
    public void onShown(T ad) {
    }

    @Override
    public void onImpression(T ad) {
    }

    @Override
    public void onClicked(T ad) {
    }

    @Override
    public void onLeave(T ad) {
    }

    @Override
    public void onDismissed(T ad) {
    }

    @Override
    public void onRewarded(T ad, Reward reward) {
    }

    @Override
    public void onExpired(T ad) {
    }
}
