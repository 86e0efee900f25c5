/*
 * Base class for ad adapters in which every method does nothing or returns false, so a subclass
 * overrides only the lifecycle hooks and ad formats it supports. Video and interstitial ads each
 * get matching methods to initialise a slot ID, reload with a reload callback, check whether an ad
 * is loaded, and show with an AdSDKCallback. Without an override, the loaded checks report false
 * and no callback is ever invoked.
 */
package com.misarel.hei.adapter.function;

import android.app.Activity;
import android.app.Application;

import com.misarel.hei.adapter.callback.AdSDKCallback;
import com.misarel.hei.adapter.callback.AdSDKReloadCallback;

public abstract class AdvertAdapterBase {

    public void onCreateApplication(Application application) {
    }

    public void onCreate(Activity activity) {
    }

    public void onDestory(Activity activity) {
    }

    public void initVideoAd(Activity activity, String adSlotID) {

    }

    public void initInterstitialAd(Activity activity, String adSlotID) {

    }

    public void onAdSettings(Activity activity, String gameType, boolean isLogined, boolean isUnderRealNameAuth) {

    }

    public void reloadVideoAdvert(Activity activity, String adSlotID, AdSDKReloadCallback callback) {

    }

    public void reloadInterstitialAdvert(Activity activity, String adSlotID, AdSDKReloadCallback callback) {

    }

    public boolean videoAdvertIsLoaded(Activity activity, String adSlotID) {
        return false;
    }

    public boolean interstitialAdvertIsLoaded(Activity activity, String adSlotID) {
        return false;
    }

    public void showVideoAdvert(Activity activity, String adSlotID, AdSDKCallback callback) {

    }

    public void showIntersititalAdvert(Activity activity, String adSlotID, AdSDKCallback callback) {

    }
}
