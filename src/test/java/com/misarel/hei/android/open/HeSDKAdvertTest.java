/*
 * Checks the advert facade with the channels that TestSdk.start sets up, recording the video and
 * interstitial callbacks into separate lists. Loading and then showing should run each ad type's
 * full callback sequence. Showing without loading should report a failure to show that names the
 * placement. When the channels are replaced by Adjust alone, every call should fail with no
 * adapter.
 */
package com.misarel.hei.android.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.misarel.hei.TestSdk;
import com.misarel.hei.adapter.ChannelAdapterFactory;
import com.misarel.hei.android.callback.InterstitialCallback;
import com.misarel.hei.android.callback.VideoCallback;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeSDKAdvertTest {
    private final List<String> video = TestSdk.calls();
    private final List<String> interstitial = TestSdk.calls();
    private Activity activity;

    @Before
    public void setUp() {
        activity = TestSdk.start();
        HeSDKAdvert.setVideoAdListener(TestSdk.recorder(VideoCallback.class, video));
        HeSDKAdvert.setInterstitialAdListener(TestSdk.recorder(InterstitialCallback.class, interstitial));
        HeSDKAdvert.initAdvert(activity);
    }

    @Test
    public void loadedAdsShowAndReportToTheGame() {
        HeSDKAdvert.loadVideoAd(activity);
        assertTrue(HeSDKAdvert.isVideoAdLoaded(activity));
        HeSDKAdvert.showVideoAd(activity);
        assertEquals(Arrays.asList("onRewardedAdLoaded", "onRewardedAdOpened", "onUserEarnedReward", "onRewardedAdClosed"), video);
        // Showing uses up the loaded video, so it no longer counts as loaded.
        assertFalse(HeSDKAdvert.isVideoAdLoaded(activity));

        HeSDKAdvert.loadInterstitialAd(activity);
        assertTrue(HeSDKAdvert.isInterstitialAdLoaded(activity));
        HeSDKAdvert.showInterstitialAd(activity);
        assertEquals(Arrays.asList("onInterstitialLoaded", "onInterstitialOpened", "onInterstitialClosed"), interstitial);
    }

    @Test
    public void showingBeforeLoadingFailsToShow() {
        assertFalse(HeSDKAdvert.isInterstitialAdLoaded(activity));
        HeSDKAdvert.showInterstitialAd(activity);
        HeSDKAdvert.showVideoAd(activity);
        // The failure text names the placement code that had no loaded ad.
        assertEquals(Arrays.asList("onInterstitialFailedToShow no ad loaded for interstitial-main"), interstitial);
        assertEquals(Arrays.asList("onRewardedAdFailedToShow no ad loaded for video-main"), video);
    }

    @Test
    public void withoutTheAdChannelEveryCallFails() {
        // Replaces the configured channels with Adjust alone, which leaves no adapter able to
        // serve adverts.
        ChannelAdapterFactory.getInstance().createChannels(new String[]{"Adjust"});
        HeSDKAdvert.loadVideoAd(activity);
        HeSDKAdvert.showInterstitialAd(activity);
        assertFalse(HeSDKAdvert.isVideoAdLoaded(activity));
        // A load fails to load, and a show fails to show, each with the same no-adapter message.
        assertEquals(Arrays.asList("onRewardedAdFailedToLoad no advert adapter for this advert code"), video);
        assertEquals(Arrays.asList("onInterstitialFailedToShow no advert adapter for this advert code"), interstitial);
    }
}
