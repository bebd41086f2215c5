package com.lorratec.ad;

/**
 * The events of an ad. onLoad: the request went out; then onLoaded or onFailed; then, as the ad is
 * used, the others.
 */
public interface AdListener<T> {
    /**
     * Given with onRewarded; a network that tells nothing of the reward gives an empty one.
     */
    interface Reward {
    }

    void onLoad(T ad);

    void onLoaded(T ad);

    void onFailed(T ad, int errorCode, String message, Object arg);

    void onBind(T ad);

    void onShown(T ad);

    void onImpression(T ad);

    void onClicked(T ad);

    void onLeave(T ad);

    void onDismissed(T ad);

    void onRewarded(T ad, Reward reward);

    void onExpired(T ad);
}
