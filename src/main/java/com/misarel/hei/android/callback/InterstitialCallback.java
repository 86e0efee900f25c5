/*
 * Events in the life of one interstitial ad, from loading through showing to closing, with failure
 * texts.
 */
package com.misarel.hei.android.callback;

public interface InterstitialCallback {
    void onInterstitialLoaded();

    void onInterstitialFailedToLoad(String errorMessage);

    void onInterstitialOpened();

    void onInterstitialClicked();

    void onInterstitialClosed();

    void onInterstitialFailedToShow(String errorMessage);
}
