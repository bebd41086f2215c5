package com.lorratec.ad.util;

import com.lorratec.ad.Ad;
import com.lorratec.ad.AdListener;

import org.slf4j.Logger;

/**
 * Fails an ad through its listener with code 3 when no outcome came in time. The listener's first
 * onLoaded or onFailed stops it.
 */
public class TimeoutHelper<T> {
    private T mAd;
    private long mTimeout;
    private AdListener<T> mListener;
    private Logger mLog;
    private boolean mStopped = false;

    private final Runnable mFail = new Runnable() {
        @Override
        public void run() {
            if (!mStopped) {
                mLog.info("timeout after {} ms", mTimeout);
                mListener.onFailed(mAd, 3, "timeout", null);
            }
        }
    };

    /**
     * A timeout of 0 or less waits without end.
     */
    public void init(T ad, long timeout, AdListener<T> listener, Logger log) {
        mAd = ad;
        mTimeout = timeout;
        mListener = listener;
        mLog = log;
    }

    public void start() {
        if (mTimeout > 0 && !mStopped) {
            Ad.sHandler.postDelayed(mFail, mTimeout);
        }
    }

    public void stop() {
        mStopped = true;
        Ad.sHandler.removeCallbacks(mFail);
    }
}
