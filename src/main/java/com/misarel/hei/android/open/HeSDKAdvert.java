/*
 * Static entry point for interstitial and rewarded video ads: each call is delegated to the
 * HeSDKAdvertHelper singleton. Load and show calls pass anonymous callbacks that log the result
 * and forward it to the listener registered through the matching setter. The listeners and the ad
 * code are static fields shared by all callers, so registering a new listener replaces the old one
 * for every later callback. A listener must be set before its load or show call reports back,
 * because the callbacks call it without a null check.
 */
package com.misarel.hei.android.open;

import android.app.Activity;

import com.misarel.hei.adapter.callback.AdSDKCallback;
import com.misarel.hei.adapter.callback.AdSDKReloadCallback;
import com.misarel.hei.adapter.entity.AdConst;
import com.misarel.hei.android.HeSDKBuilder;
import com.misarel.hei.android.callback.InterstitialCallback;
import com.misarel.hei.android.callback.VideoCallback;
import com.misarel.hei.android.helper.HeSDKAdvertHelper;
import com.misarel.hei.android.utils.HeLog;

/**
 * 广告对外接口
 */
public class HeSDKAdvert {
    private static final String TAG = "[HeSDKAdvert]  ";
    /**
     * Used only in log messages. It stays null, logged as "[null]", until onAdSettings or
     * initAdvert reads it from HeSDKBuilder.
     */
    private static String advertCode;
    /**
     * Read when a callback fires, not when the load or show call was made, so replacing it
     * redirects callbacks for requests already in flight.
     */
    private static InterstitialCallback _interListener;
    private static VideoCallback _videoListener;

    /**
     * 插屏广告回调
     * @param listener
     */
    public static void setInterstitialAdListener(InterstitialCallback listener) {
        _interListener = listener;
        HeLog.d(TAG + "挂载插屏广告回调");
    }

    /**
     * 激励视频广告回调
     * @param listener
     */
    public static void setVideoAdListener(VideoCallback listener) {
        _videoListener = listener;
        HeLog.d(TAG + "挂载视频广告回调");
    }


    /**
     * 广告设置
     * @param activity
     * @param isChinese
     * @param isTencentGDTAd
     */
    public static void onAdSettings(Activity activity, String advertCode, boolean isChinese, boolean isTencentGDTAd){
        // The static field is set from HeSDKBuilder, while the helper on the next line receives
        // the advertCode argument, which shadows the field. Log messages therefore show the
        // builder's value even if the caller passes another code.
        HeSDKAdvert.advertCode = HeSDKBuilder.getInstance().getAdvert();
        HeSDKAdvertHelper.getInstance().onAdSettings(activity, advertCode, isChinese, isTencentGDTAd);
    }

    /**
     * Unlike onAdSettings, passes no ad code or locale flags to the helper; it only refreshes the
     * logged code and initialises through the helper.
     */
    public static void initAdvert(Activity activity) {
        HeSDKAdvert.advertCode = HeSDKBuilder.getInstance().getAdvert();
        HeSDKAdvertHelper.getInstance().initAdvert(activity);
    }

    /**
     * 加载插屏广告
     * @param activity
     */
    public static void loadInterstitialAd(Activity activity) {
        // Success maps to onInterstitialLoaded and failure to onInterstitialFailedToLoad with only
        // the message. The failure's type and errorCode reach the log but not the listener.
        HeSDKAdvertHelper.getInstance().loadInterstitialAd(activity, new AdSDKReloadCallback() {
            @Override
            public void onReloadSuccess() {
                HeLog.d(TAG +"Load [" + advertCode  + "] interstitial ad successfully");
                _interListener.onInterstitialLoaded();
            }

            @Override
            public void onReloadFailed(int type, int errorCode, String errorMessage) {
                HeLog.d(TAG +"Load [" + advertCode  + "] interstitial ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMessage);
                _interListener.onInterstitialFailedToLoad(errorMessage);
            }
        });
    }

    /**
     * 判断当前插屏广告是否被缓存加载，当返回值为 true 时表示缓存已就绪，当返回值为 false 时表示缓存未就绪
     * @param activity
     */
    public static boolean isInterstitialAdLoaded(Activity activity) {
        // The answer comes entirely from the helper, since this class keeps no loaded state of its
        // own.
        return HeSDKAdvertHelper.getInstance().isInterstitialAdLoaded(activity);
    }

    /**
     * 展示插屏广告
     * @param activity
     */
    public static void showInterstitialAd(Activity activity) {
        HeSDKAdvertHelper.getInstance().showInterstitialAd(activity, new AdSDKCallback(){
            public void onEvent(int eventCode, String msg) {
                HeLog.d(TAG +"showInterstitialAd onEvent, [" + advertCode + "] event code: " + eventCode);
                // Any other event code is only logged.
                if (eventCode == AdConst.ADVERT_CLICK){
                    _interListener.onInterstitialClicked();
                }else if (eventCode == AdConst.ADVERT_DISPLAY){
                    _interListener.onInterstitialOpened();
                }else if (eventCode == AdConst.ADVERT_CLOSE){
                    _interListener.onInterstitialClosed();
                }
            }

            @Override
            public void onAdError(int errorCode, String errorMessage) {
                HeLog.d(TAG +"showInterstitialAd onAdError, [" + advertCode + "] interstitial ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMessage);
                // Reported through a different listener method than load failures, so a listener
                // can tell a failed show from a failed load. The error code is only logged.
                _interListener.onInterstitialFailedToShow(errorMessage);
            }
        });
    }

    /**
     * 加载视频广告
     * @param activity
     */
    public static void loadVideoAd(Activity activity) {
        // Same flow as loadInterstitialAd, but failures are logged at error level and go to the
        // video listener.
        HeSDKAdvertHelper.getInstance().loadVideoAd(activity, new AdSDKReloadCallback() {
            @Override
            public void onReloadSuccess() {
                HeLog.d(TAG +"Load [" + advertCode + "] rewarded video ad successfully");
                _videoListener.onRewardedAdLoaded();
            }

            @Override
            public void onReloadFailed(int type, int errorCode, String errorMessage) {
                HeLog.e(TAG +"Load [" + advertCode + "] rewarded video ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMessage);
                _videoListener.onRewardedAdFailedToLoad(errorMessage);
            }
        });
    }

    /**
     * 判断当前视频广告是否被缓存加载，当返回值为 true 时表示缓存已就绪，当返回值为 false 时表示缓存未就绪
     * @param activity
     */
    public static boolean isVideoAdLoaded(Activity activity) {
        return HeSDKAdvertHelper.getInstance().isVideoAdLoaded(activity);
    }

    /**
     * 展示视频广告
     * @param activity
     */
    public static void showVideoAd(final Activity activity){
        HeSDKAdvertHelper.getInstance().showVideoAd(activity, new AdSDKCallback(){
            public void onEvent(int eventCode, String msg) {
                HeLog.d(TAG +"showVideoAd onEvent, [" + advertCode + "] event code: " + eventCode);
                // Mirrors the interstitial mapping and adds ADVERT_FINISH, which is the only event
                // that calls onUserEarnedReward. Other codes are only logged.
                if (eventCode == AdConst.ADVERT_CLICK){
                    _videoListener.onRewardedAdClicked();
                }else if (eventCode == AdConst.ADVERT_DISPLAY){
                    _videoListener.onRewardedAdOpened();
                }else if (eventCode == AdConst.ADVERT_CLOSE){
                    _videoListener.onRewardedAdClosed();
                }else if (eventCode == AdConst.ADVERT_FINISH){
                    _videoListener.onUserEarnedReward();
                }
            }

            @Override
            public void onAdError(int errorCode, String errorMessage) {
                HeLog.e(TAG +"showVideoAd onAdError, [" + advertCode + "] video ad failed, ErrorCode: " + errorCode + ", ErrorMessage: " + errorMessage);
                _videoListener.onRewardedAdFailedToShow(errorMessage);
            }
        });
    }
}
