package com.misarel.hei.adapter.callback;

/**
 * type is the AdConst event (ADVERT_LOADED_FAILED), errorCode an AdConst error code.
 */
public interface AdSDKReloadCallback {
    void onReloadSuccess();

    void onReloadFailed(int type, int errorCode, String msg);
}
