/*
 * Events of a rewarded video ad from load to close, and onUserEarnedReward for the granted reward.
 */
package com.misarel.hei.android.callback;

public interface VideoCallback {
    void onRewardedAdLoaded();

    void onRewardedAdFailedToLoad(String errorMessage);

    void onRewardedAdOpened();

    void onRewardedAdClicked();

    void onUserEarnedReward();

    void onRewardedAdClosed();

    void onRewardedAdFailedToShow(String errorMessage);
}
