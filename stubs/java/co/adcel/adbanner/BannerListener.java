// Stand-in for the AdCel SDK (co.adcel), for this project's builds and tests: not the network's code.
package co.adcel.adbanner;

public interface BannerListener {
    void onBannerLoad();

    void onBannerFailedToLoad(String error);

    void onBannerClicked();

    void onBannerShow();

    void onBannerClose();
}
