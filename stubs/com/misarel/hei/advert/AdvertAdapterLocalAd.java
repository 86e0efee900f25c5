/*
 * Keeps a set of loaded slot ids. Loading any non-empty id succeeds at once. Showing removes the
 * id, so each load allows one show, and only video sends a finish event.
 */
package com.misarel.hei.advert;

import android.app.Activity;
import android.text.TextUtils;

import com.misarel.hei.adapter.callback.AdSDKCallback;
import com.misarel.hei.adapter.callback.AdSDKReloadCallback;
import com.misarel.hei.adapter.entity.AdConst;
import com.misarel.hei.adapter.function.AdvertAdapterBase;

import java.util.HashSet;
import java.util.Set;

/**
 * STAND-IN for an ad network, which cannot be had here. A slot loads at once unless its id is
 * empty; a loaded ad shows once (display, finish for video, close) and must be loaded again.
 */
public class AdvertAdapterLocalAd extends AdvertAdapterBase {
    private final Set<String> loadedSlots = new HashSet<>();

    @Override
    public void reloadVideoAdvert(Activity activity, String adSlotID, AdSDKReloadCallback callback) {
        load(adSlotID, callback);
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, String adSlotID, AdSDKReloadCallback callback) {
        load(adSlotID, callback);
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity, String adSlotID) {
        return loadedSlots.contains(adSlotID);
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity, String adSlotID) {
        return loadedSlots.contains(adSlotID);
    }

    @Override
    public void showVideoAdvert(Activity activity, String adSlotID, AdSDKCallback callback) {
        show(adSlotID, true, callback);
    }

    @Override
    public void showIntersititalAdvert(Activity activity, String adSlotID, AdSDKCallback callback) {
        show(adSlotID, false, callback);
    }

    private void load(String adSlotID, AdSDKReloadCallback callback) {
        if (TextUtils.isEmpty(adSlotID)) {
            callback.onReloadFailed(AdConst.ADVERT_LOADED_FAILED, AdConst.ADVERT_ERROR_ID_NULL, "ad slot id is empty");
            return;
        }
        loadedSlots.add(adSlotID);
        callback.onReloadSuccess();
    }

    private void show(String adSlotID, boolean rewarded, AdSDKCallback callback) {
        if (!loadedSlots.remove(adSlotID)) {
            callback.onAdError(AdConst.ADVERT_ERROR_NO_AD, "no ad loaded for " + adSlotID);
            return;
        }
        callback.onEvent(AdConst.ADVERT_DISPLAY, adSlotID);
        if (rewarded) {
            callback.onEvent(AdConst.ADVERT_FINISH, adSlotID);
        }
        callback.onEvent(AdConst.ADVERT_CLOSE, adSlotID);
    }
}
