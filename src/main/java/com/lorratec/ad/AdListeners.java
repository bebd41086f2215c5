/*
 * Fans each event out to a list of listeners and an optional logger: each method logs the event
 * name, with info only for onFailed, then calls the same method on each held listener. onLoaded
 * and onFailed both stop the timeout helper given at construction, and they do so before any
 * listener runs.
 */
package com.lorratec.ad;

import com.lorratec.ad.util.AdLogger;
import com.lorratec.ad.util.TimeoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each event to every listener it holds, in the order they were added, and logs it. The
 * first onLoaded or onFailed stops the load's timeout.
 */
public class AdListeners<T> implements AdListener<T> {
    /**
     * May be null, in which case no timeout is stopped.
     */
    private final TimeoutHelper<T> mTimeout;
    private final AdLogger mLogger;
    private final List<AdListener<T>> mListeners = new ArrayList<>();

    /**
     * A null listener is skipped by add, leaving the list empty until another is added.
     */
    public AdListeners(TimeoutHelper<T> timeout, AdLogger logger, AdListener<T> listener) {
        mTimeout = timeout;
        mLogger = logger;
        add(listener);
    }

    /**
     * Listeners must not be added from inside a callback during dispatch, since the for-each over
     * the ArrayList would then throw ConcurrentModificationException.
     */
    public void add(AdListener<T> listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    private void log(String event, String info) {
        if (mLogger != null) {
            mLogger.log(event, info);
        }
    }

    private void stopTimeout() {
        if (mTimeout != null) {
            mTimeout.stop();
        }
    }

    @Override
    public void onLoad(T ad) {
        log("onLoad", null);
        for (AdListener<T> l : mListeners) l.onLoad(ad);
    }

    @Override
    public void onLoaded(T ad) {
        stopTimeout();
        log("onLoaded", null);
        for (AdListener<T> l : mListeners) l.onLoaded(ad);
    }

    @Override
    public void onFailed(T ad, int errorCode, String message, Object arg) {
        stopTimeout();
        // Info is the code and message joined by a space: code 2 with message "no fill" logs "2 no
        // fill".
        log("onFailed", errorCode + " " + message);
        for (AdListener<T> l : mListeners) l.onFailed(ad, errorCode, message, arg);
    }

    @Override
    public void onBind(T ad) {
        log("onBind", null);
        for (AdListener<T> l : mListeners) l.onBind(ad);
    }

    @Override
    public void onShown(T ad) {
        log("onShown", null);
        for (AdListener<T> l : mListeners) l.onShown(ad);
    }

    @Override
    public void onImpression(T ad) {
        log("onImpression", null);
        for (AdListener<T> l : mListeners) l.onImpression(ad);
    }

    @Override
    public void onClicked(T ad) {
        log("onClicked", null);
        for (AdListener<T> l : mListeners) l.onClicked(ad);
    }

    @Override
    public void onLeave(T ad) {
        log("onLeave", null);
        for (AdListener<T> l : mListeners) l.onLeave(ad);
    }

    @Override
    public void onDismissed(T ad) {
        log("onDismissed", null);
        for (AdListener<T> l : mListeners) l.onDismissed(ad);
    }

    @Override
    public void onRewarded(T ad, Reward reward) {
        log("onRewarded", null);
        for (AdListener<T> l : mListeners) l.onRewarded(ad, reward);
    }

    @Override
    public void onExpired(T ad) {
        log("onExpired", null);
        for (AdListener<T> l : mListeners) l.onExpired(ad);
    }
}
