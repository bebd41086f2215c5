// Stand-in for the AdCel SDK (co.adcel), for this project's builds and tests: not the network's code.
package co.adcel.nativeads;

public class AdCelNative {
    public interface AdLoadListener {
        void onSuccess(java.util.List<NativeAd> ads);

        void onFailed(String message, int code);

        void onClick(NativeAd ad);

        void onImpression(NativeAd ad);
    }
}
