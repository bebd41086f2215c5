/*
 * Loads one native offer, either from a Clink ad server or from a caller-supplied offerer, and
 * binds it into a caller-built native view. A request-supplied offerer is asked synchronously on
 * the calling thread. Otherwise a shared worker thread first tries a cached server response stored
 * through ClinkApi and, if that yields nothing, fetches fresh offers over HTTP. The chosen offer
 * is held in mAd, which the getters and bind read, so bind returns null until a load has
 * succeeded. bind fills the view, reports an impression URL and installs a click handler that
 * opens the offer's click URL unless the request asked for custom click handling.
 */
package com.lorratec.ad.clink;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorratec.ad.AdListener;
import com.lorratec.ad.AdListeners;
import com.lorratec.ad.AdNative;
import com.lorratec.ad.AdSdk;
import com.lorratec.ad.protocol.ClinkNativeOffer;
import com.lorratec.ad.protocol.ClinkNativeOfferResponse;
import com.lorratec.ad.protocol.protoConstants;
import com.lorratec.ad.util.AdLogger;
import com.lorratec.ad.util.AdUtil;
import com.lorratec.ad.util.ImageUtil;
import com.lorratec.ad.util.Reporter;
import com.lorratec.ad.util.TimeoutHelper;
import com.lorratec.ad.view.AdNativeView;
import com.lorratec.ad.view.AdNativeViewBuilder;
import com.lorratec.util.StringUtil;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdNativeClink extends AdNative {
    private static final Logger log = LoggerFactory.getLogger(protoConstants.TAG_AdNativeClink);

    /**
     * Cached thread pool shared by all instances; each cache or network load runs here, off the
     * caller's thread.
     */
    private static final ExecutorService sClinkWorker = Executors.newCachedThreadPool();
    /**
     * Shared by all instances so that reads and writes of the cached response and its timestamp in
     * preferences run one at a time.
     */
    private static final Object sClinkLock = new Object();

    private AdListener<AdNative> mListener;
    private Context mContext;
    private Reporter mReporter;
    /**
     * When true, the click handler does not open the click URL and bind sends no impression
     * report; only the clicked event is delivered.
     */
    private boolean mCustomOnClick = false;

    /**
     * Written on the worker thread by the cache and network paths, or directly by the offerer
     * path, and read by the getters and bind.
     */
    private ClinkNativeOffer mAd;

    /**
     * Read from params in load and passed to AdUtil.bindOnShown in bind; it is true until load
     * sets it.
     */
    private boolean mDestroyOnDetach = true;

    @Override
    public void load(final Context context, final Map<String, Object> params, final AdListener<AdNative> listener) {
        mContext = context;
        mUnit = AdUtil.getUnit(params);

        final TimeoutHelper<AdNative> timeoutHelper = new TimeoutHelper<>();
        AdLogger logger = AdUtil.getLogger(params);
        logger = AdUtil.createAdUnitExtraLogger(logger, this);

        final AdListeners<AdNative> adListener = new AdListeners<>(timeoutHelper, logger, listener);
        timeoutHelper.init(this, AdUtil.getUnitTimeout(params), adListener, log);
        mListener = adListener;


        mDestroyOnDetach = AdUtil.getDestroyOnDetach(params);
        mReporter = AdUtil.getReporter(params);

        final AdSdk.AdRequest request = AdUtil.getAdRequest(params);
        // Custom click mode needs a request object, so with no request it stays false.
        mCustomOnClick = (request != null && request.clinkCustomOnClick);

        final String baseUrl = AdUtil.getSettingClinkUrl(params);

        // A non-numeric unit ad id is replaced by the pubid from settings: a unit id "abc" falls
        // back to the configured pubid, while "1234" is used as given.
        String pubid = AdUtil.getUnitAdId(params);
        if (!StringUtil.isNumeric(pubid)) {
            pubid = AdUtil.getSettingClinkPubid(params);
        }

        final String appToken = AdUtil.getSettingClinkToken(params);

        final boolean cacheEnable = AdUtil.getSettingClinkNativeCacheEnable(params);
        final long cacheExpire = AdUtil.getSettingClinkNativeCacheExpire(params);
        final int cacheCount = AdUtil.getSettingClinkNativeCacheCount(params);
        final String cacheStrategy = AdUtil.getSettingClinkNativeCacheStrategy(params);

        final AdSdk.ClinkNativeOfferer offerer = (request != null) ? request.clinkNativeOfferer : null;


        // An offerer from the request skips the URL, pubid and token checks and the cache. A null
        // offer fails with code 1 as no fill.
        if (offerer != null) {
            adListener.onLoad(this);
            timeoutHelper.start();
            ClinkNativeOffer offer = offerer.offer();

            if (offer == null) {
                String message = protoConstants.No_Fill;
                AdUtil.postOnFailed(sHandler, adListener, this, 1, message, message);
                return;
            }

            mAd = offer;
            AdUtil.postOnLoaded(sHandler, adListener, this);
            return;
        }

        // The server path needs all three settings, and a missing one fails with code 2 before the
        // timeout starts.
        if (StringUtil.isEmpty(baseUrl)
                || StringUtil.isEmpty(pubid)
                || StringUtil.isEmpty(appToken)) {
            AdUtil.postOnFailed(sHandler, adListener, this, 2, protoConstants.Param_Error, protoConstants.Param_Error);
            return;
        }

        adListener.onLoad(this);
        timeoutHelper.start();

        // Final copy of the pubid for use in the worker; it is also the key suffix for the cached
        // response and time in ClinkApi.
        final String uid = pubid;

        sClinkWorker.submit(new Runnable() {
            @Override
            public void run() {
                // A cache hit needs caching enabled, a stored response, and less than cacheExpire
                // milliseconds since the last network save. With an expiry of 600000, a response
                // saved 5 minutes ago is reused and one saved 11 minutes ago is not.
                if (cacheEnable) {
                    synchronized (sClinkLock) {
                        long lastTime = ClinkApi.loadLastClinkNativeOfferResponseTime(mContext, uid);
                        ClinkNativeOfferResponse lastResponse = ClinkApi.loadLastClinkNativeOfferResponse(mContext, uid);
                        long now = System.currentTimeMillis();

                        if (now - lastTime < cacheExpire && lastResponse != null) {
                            ClinkNativeOffer offer = ClinkApi.selectNativeOffer(mContext, lastResponse, cacheStrategy);
                            if (offer != null) {
                                mAd = offer;
                                AdUtil.postOnLoaded(sHandler, adListener, AdNativeClink.this);
                                // Stamping the offer as used and saving the response back makes
                                // the next selection skip it, because selectNativeOffer keeps only
                                // offers with no use time. The saved time is not touched, so
                                // expiry still counts from the network fetch. When every cached
                                // offer is used or installed, selection returns null and the code
                                // falls through to a network request.
                                offer.setTime_used(System.currentTimeMillis());
                                ClinkApi.saveLastClinkNativeOfferResponse(mContext, uid, lastResponse);
                                return;
                            }
                        }
                    }
                }

                String message;
                ClinkNativeOfferResponse response = null;
                // With caching on, the configured cache count is requested so that later loads can
                // draw from it; otherwise the unit's own count is used. Math.max below turns a
                // count of 0 or less into 1.
                int count = cacheEnable ? cacheCount : mUnit.getCount();
                String strategy = cacheEnable ? cacheStrategy : protoConstants.STRATEGY_FIRST;

                // Any exception leaves response null, and the exception's message becomes the
                // failure message.
                try {
                    response = ClinkApi.loadNativeAds(mContext, baseUrl, uid, appToken, Math.max(1, count));
                    message = ClinkApi.parseMessage(mContext, response);
                } catch (Exception e) {
                    message = e.getMessage();
                }

                // Fails with code 1 on a null response, a non-success status or an empty offer
                // list. The message is then the server's error info, the no-fill text or the
                // exception message from above.
                if (response == null
                        || !protoConstants.success.equalsIgnoreCase(response.getStatus())
                        || response.getOffersSize() <= 0) {
                    AdUtil.postOnFailed(sHandler, adListener, AdNativeClink.this, 1, message, message);
                    return;
                }

                ClinkNativeOffer offer = ClinkApi.selectNativeOffer(mContext, response, strategy);

                // Reached when every offer was filtered out as already used or already installed.
                if (offer == null) {
                    message = protoConstants.NoSelect;
                    AdUtil.postOnFailed(sHandler, adListener, AdNativeClink.this, 1, message, message);
                    return;
                }

                mAd = offer;
                AdUtil.postOnLoaded(sHandler, adListener, AdNativeClink.this);
                offer.setTime_used(System.currentTimeMillis());

                // Only a successful network load refreshes the cached response and its timestamp,
                // and the picked offer is already marked used when it is saved.
                if (cacheEnable) {
                    synchronized (sClinkLock) {
                        ClinkApi.saveLastClinkNativeOfferResponseTime(mContext, uid, System.currentTimeMillis());
                        ClinkApi.saveLastClinkNativeOfferResponse(mContext, uid, response);
                    }
                }
            }
        });
    }

    /**
     * Empty, so no resources are released beyond dropping the instance.
     */
    @Override
    public void destroy() {
    }

    @Override
    public Object getMainImage() {
        return (mAd != null) ? mAd.getBanner_url() : null;
    }

    @Override
    public Object getIconImage() {
        return (mAd != null) ? mAd.getIcon_url() : null;
    }

    @Override
    public String parseImageUrl(Object image) {
        // Images are URL strings here, so their text form is the URL.
        return (image != null) ? image.toString() : null;
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public String getClickUrl() {
        return (mAd != null) ? mAd.getClick_url() : null;
    }

    @Override
    public String getCallToAction() {
        // The same constant label is returned for every offer, whatever the offer holds.
        return protoConstants.Download;
    }

    @Override
    public String getTitle() {
        return (mAd != null) ? mAd.getTitle() : null;
    }

    @Override
    public String getText() {
        return (mAd != null) ? mAd.getDesc() : null;
    }

    public String getPrice() {
        return null;
    }

    public Double getStarRating() {
        return 0.0;
    }

    public String getStore() {
        return null;
    }

    /**
     * Images that are not strings, or are empty, are ignored and the view is left as it was.
     */
    public void loadImage(final Object image, View imageView) {
        if (image instanceof String) {
            String url = (String) image;
            if (!StringUtil.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(url, ImageUtil.createViewAware(imageView));
            }
        }
    }

    /**
     * Any failure from the package manager, including a package that is not found, yields false.
     * It is used both to filter offers and to set the impression flag.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        boolean flag = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            flag = (info != null);
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * Replaces any click listener already on the bound view. Exceptions from opening the URL or
     * from the listener are swallowed, so a click never throws.
     */
    public void prepare(View bindView) {
        bindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mCustomOnClick) {
                    try {
                        String clickUrl = getClickUrl();
                        if (!StringUtil.isEmpty(clickUrl)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                            // The stored context may not be an Activity, so the new-task flag is
                            // needed to start the view activity from it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    } catch (Exception ignored) {
                    }
                }

                try {
                    if (mListener != null) {
                        mListener.onClicked(AdNativeClink.this);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public View bind(Context context, AdNativeViewBuilder viewBuilder, ViewGroup parent) {
        // bind needs a loaded offer and a builder that yields a root view; otherwise it returns
        // null and posts no events.
        Object nativeAd = mAd;

        if (nativeAd == null) {
            return null;
        }

        AdNativeView nativeView = viewBuilder.build(parent);

        if (nativeView == null) {
            return null;
        }

        View bindView = nativeView.getView();
        if (bindView == null) {
            return null;
        }

        View iconView = nativeView.getIconView();
        if (iconView != null) {
            loadImage(getIconImage(), iconView);
        }

        // These casts expect the builder to supply TextViews for title, body, call-to-action,
        // store and price.
        TextView titleView = (TextView) nativeView.getTitleView();
        if (titleView != null) {
            titleView.setText(getTitle());
        }

        TextView bodyView = (TextView) nativeView.getBodyView();
        if (bodyView != null) {
            bodyView.setText(getText());
        }

        TextView ctaView = (TextView) nativeView.getCallToActionView();
        if (ctaView != null) {
            ctaView.setText(getCallToAction());
        }

        TextView storeView = (TextView) nativeView.getStoreView();
        if (storeView != null) {
            storeView.setText(getStore());
        }

        TextView priceView = (TextView) nativeView.getPriceView();
        if (priceView != null) {
            priceView.setText(getPrice());
        }

        if (nativeView.getStarRatingView() != null) {
            nativeView.setStarRating(getStarRating());
        }

        // The main image is loaded only into a real ImageView, which is then made visible.
        View imageView = nativeView.getImageView();
        if (imageView instanceof ImageView) {
            loadImage(getMainImage(), imageView);
            imageView.setVisibility(View.VISIBLE);
        }

        // Bind and shown handling are set up before the impression report and the click handler.
        AdUtil.postOnBind(sHandler, mListener, this);
        AdUtil.bindOnShown(log, sHandler, bindView, this, mListener, mDestroyOnDetach);

        // The impression URL is reported only in default click mode with a reporter present. If
        // the advertised app is already installed, the installed parameter is appended with the
        // value 1.
        if (!mCustomOnClick && mReporter != null && !StringUtil.isEmpty(mAd.getImpression_url())) {
            String url = mAd.getImpression_url();
            boolean installed = isAppInstalled(mContext, mAd.getPackage_name());

            if (installed) {
                url = url + "&" + protoConstants.installed + "=1";
            }

            mReporter.report(url);
        }

        prepare(bindView);

        return bindView;
    }
}
