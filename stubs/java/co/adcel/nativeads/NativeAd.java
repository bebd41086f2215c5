// Stand-in for the AdCel SDK (co.adcel), for this project's builds and tests: not the network's code.
package co.adcel.nativeads;

/**
 * A native ad whose texts and image URLs are made from its name and base URL; its clicks go to
 * the listener that loaded it.
 */
public class NativeAd {
    private final String mName;
    private final String mUrl;
    private final boolean mVideo;
    final AdCelNative.AdLoadListener mListener;

    public NativeAd(String name, String url, boolean video, AdCelNative.AdLoadListener listener) {
        mName = name;
        mUrl = url;
        mVideo = video;
        mListener = listener;
    }

    public String getTitle() {
        return mName;
    }

    public String getDescriptionText() {
        return "About " + mName;
    }

    public String getCtaText() {
        return "Install";
    }

    public String getIconUrl() {
        return mUrl + "/icon.png";
    }

    public String getImageUrl() {
        return mUrl + "/image.png";
    }

    public float getStarRaiting() {
        return 4.5f;
    }

    public boolean isVideo() {
        return mVideo;
    }
}
