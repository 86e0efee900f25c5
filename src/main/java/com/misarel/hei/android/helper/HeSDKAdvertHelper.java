/*
 * The helper keeps no state of its own: every call looks up the adapter afresh from the config's
 * advert code and reads the slot id from HeSDKBuilder at that moment. When no adapter exists, load
 * calls report onReloadFailed, show calls report onAdError, the loaded checks answer false, and
 * onAdSettings and initAdvert do nothing.
 */
package com.misarel.hei.android.helper;

import android.app.Activity;

import com.misarel.hei.adapter.ChannelAdapterBase;
import com.misarel.hei.adapter.ChannelAdapterFactory;
import com.misarel.hei.adapter.callback.AdSDKCallback;
import com.misarel.hei.adapter.callback.AdSDKReloadCallback;
import com.misarel.hei.adapter.entity.AdConst;
import com.misarel.hei.adapter.function.AdvertAdapterBase;
import com.misarel.hei.android.HeSDKBuilder;
import com.misarel.hei.android.utils.HeLog;

/**
 * Passes HeSDKAdvert's calls to the ad adapter of the channel named by the config's advert code,
 * with the configured slot ids. Without such an adapter every call fails with
 * ADVERT_ERROR_NO_SUPPORT.
 */
public class HeSDKAdvertHelper {
    private static final String TAG = "[HeSDKAdvertHelper] ";
    private static final String NO_SUPPORT = "no advert adapter for this advert code";

    private static class Holder {
        private static final HeSDKAdvertHelper INSTANCE = new HeSDKAdvertHelper();
    }

    public static HeSDKAdvertHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Not cached, so each call logs an error again while the adapter is missing.
     */
    private AdvertAdapterBase getAdapter() {
        ChannelAdapterBase channel = ChannelAdapterFactory.getInstance().getChannelAdapter(HeSDKBuilder.getInstance().getAdvert());
        AdvertAdapterBase adapter = channel == null ? null : channel.getAdvertAdapter();
        if (adapter == null) {
            HeLog.e(TAG + NO_SUPPORT + ": " + HeSDKBuilder.getInstance().getAdvert());
        }
        return adapter;
    }

    /**
     * The adapter is chosen by the config's advert code; the advertCode argument is only handed on
     * to it.
     */
    public void onAdSettings(Activity activity, String advertCode, boolean isChinese, boolean isTencentGDTAd) {
        AdvertAdapterBase adapter = getAdapter();
        if (adapter != null) {
            adapter.onAdSettings(activity, advertCode, isChinese, isTencentGDTAd);
        }
    }

    /**
     * onCreate runs first, then the video slot and then the interstitial slot are set up, each
     * with its configured id.
     */
    public void initAdvert(Activity activity) {
        AdvertAdapterBase adapter = getAdapter();
        if (adapter != null) {
            adapter.onCreate(activity);
            adapter.initVideoAd(activity, HeSDKBuilder.getInstance().getVideoSlotId());
            adapter.initInterstitialAd(activity, HeSDKBuilder.getInstance().getInterstitialSlotId());
        }
    }

    public void loadInterstitialAd(Activity activity, AdSDKReloadCallback callback) {
        AdvertAdapterBase adapter = getAdapter();
        if (adapter == null) {
            // Load failures carry ADVERT_LOADED_FAILED as well as the no-support code, through the
            // reload callback's failure path.
            callback.onReloadFailed(AdConst.ADVERT_LOADED_FAILED, AdConst.ADVERT_ERROR_NO_SUPPORT, NO_SUPPORT);
            return;
        }
        adapter.reloadInterstitialAdvert(activity, HeSDKBuilder.getInstance().getInterstitialSlotId(), callback);
    }

    /**
     * False both when there is no adapter and when the ad is not ready; callers cannot tell these
     * apart.
     */
    public boolean isInterstitialAdLoaded(Activity activity) {
        AdvertAdapterBase adapter = getAdapter();
        return adapter != null && adapter.interstitialAdvertIsLoaded(activity, HeSDKBuilder.getInstance().getInterstitialSlotId());
    }

    public void showInterstitialAd(Activity activity, AdSDKCallback callback) {
        AdvertAdapterBase adapter = getAdapter();
        if (adapter == null) {
            // Show failures use onAdError with only the no-support code and text.
            callback.onAdError(AdConst.ADVERT_ERROR_NO_SUPPORT, NO_SUPPORT);
            return;
        }
        adapter.showIntersititalAdvert(activity, HeSDKBuilder.getInstance().getInterstitialSlotId(), callback);
    }

    public void loadVideoAd(Activity activity, AdSDKReloadCallback callback) {
        AdvertAdapterBase adapter = getAdapter();
        if (adapter == null) {
            callback.onReloadFailed(AdConst.ADVERT_LOADED_FAILED, AdConst.ADVERT_ERROR_NO_SUPPORT, NO_SUPPORT);
            return;
        }
        // Same path as loadInterstitialAd, with the video slot id.
        adapter.reloadVideoAdvert(activity, HeSDKBuilder.getInstance().getVideoSlotId(), callback);
    }

    public boolean isVideoAdLoaded(Activity activity) {
        AdvertAdapterBase adapter = getAdapter();
        // False when there is no adapter or the video ad is not ready.
        return adapter != null && adapter.videoAdvertIsLoaded(activity, HeSDKBuilder.getInstance().getVideoSlotId());
    }

    public void showVideoAd(Activity activity, AdSDKCallback callback) {
        AdvertAdapterBase adapter = getAdapter();
        if (adapter == null) {
            callback.onAdError(AdConst.ADVERT_ERROR_NO_SUPPORT, NO_SUPPORT);
            return;
        }
        // The adapter reports the outcome through the callback.
        adapter.showVideoAdvert(activity, HeSDKBuilder.getInstance().getVideoSlotId(), callback);
    }
}
