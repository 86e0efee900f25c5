/*
 * Drives the example game end to end under Robolectric and prints what comes back, asserting
 * nothing. The run restarts the Application, sets up ExampleActivity, prints selected log lines,
 * adds a bluetooth output device, exercises the adverts and runs the parental PIN flow against an
 * AntiAddictionServer. It then shares through "systemshare", tries a "googleplay" login and tears
 * the activity down. The PIN steps share the answers counter: each listener answer increments it,
 * and await polls it, so each request is answered before the next is sent.
 */
package com.misarel.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.util.Log;

import com.misarel.hei.adapter.ChannelAdapterFactory;
import com.misarel.hei.adapter.entity.ShareInfo;
import com.misarel.hei.android.HeSDKBuilder;
import com.misarel.hei.android.account.HeSDKAbroadAntiAddictionHelper;
import com.misarel.hei.android.callback.HeSDKAccountListener;
import com.misarel.hei.android.callback.InterstitialCallback;
import com.misarel.hei.android.callback.VideoCallback;
import com.misarel.hei.android.okhttp.HttpConfig;
import com.misarel.hei.android.open.HeSDKAdvert;
import com.misarel.hei.stub.AntiAddictionServer;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the example game under Robolectric (the host here) and prints what the SDK reports:
 * mvn -q test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleRun {
    /**
     * Counts anti-addiction answers across the whole run and is never reset, so the PIN steps wait
     * for running totals 1 to 5. It is atomic because listener callbacks increment it while await
     * reads it.
     */
    private final AtomicInteger answers = new AtomicInteger();

    @Test
    public void run() throws Exception {
        // The host installs the game with the INTERNET permission its manifest declares. Robolectric
        // grants none and creates the Application before this method, so the game starts again here.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Drops the logs from Robolectric's own Application start, so the filter below prints only
        // lines from this second start onward.
        ShadowLog.clear();
        // Runs ExampleApplication.onCreate again, now with INTERNET granted. A fresh
        // ExampleSdkCallback is set and HeSDK.onCreateApplication runs a second time in the same
        // process.
        app.onCreate();
        // setup() drives create, start, postCreate, resume and visible, so HeSDK.onCreate, onStart
        // and onResume all run before the activity is used.
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();
        Thread.sleep(500);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // contains is case-sensitive, so only lower-case "channel", "billing" or the exact
            // "Sandbox" match. For example, the factory's "channel ... created" lines pass, but a
            // line containing only "Channel" would not.
            if (item.msg.contains("channel") || item.msg.contains("billing") || item.msg.contains("Sandbox")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }

        // A bluetooth headset is plugged in.
        AudioManager audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // The true argument makes the shadow notify registered audio device callbacks. Those
        // notifications are queued on the main looper rather than run at once.
        shadowOf(audioManager).addOutputDevice(AudioDeviceInfoBuilder.newBuilder()
                .setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build(), true);
        // Runs the queued device notifications now, so reactions to the new device happen before
        // the adverts start instead of during them.
        shadowOf(Looper.getMainLooper()).idle();

        showAds(activity);
        parentalPin(activity);

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setText("Come and play");
        shareInfo.setUrl("https://game.example/invite");
        // getChannelAdapter matches getChannelName() exactly and returns null when no such channel
        // was created. This line therefore needs a channel named "systemshare" that has a share
        // adapter.
        ChannelAdapterFactory.getInstance().getChannelAdapter("systemshare").getShareAdapter()
                .shareTo(activity, shareInfo, (code, msg) -> System.out.println("share: " + code + " " + msg));
        // Takes the intent the share started from the shadow's queue; receiveResult answers that
        // intent next.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Delivers RESULT_OK with no data as the result of that intent, which reaches
        // HeSDK.onActivityResult through ExampleActivity.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);

        // Makes a first login rather than a switch, with an empty role id. Like the share, it
        // needs a "googleplay" channel with an account adapter.
        ChannelAdapterFactory.getInstance().getChannelAdapter("googleplay").getAccountAdapter().login(activity, false, "",
                new com.misarel.hei.adapter.callback.ChannelSDKLoginCallback() {
                    @Override
                    public void onLogin(String channelToken, String channelAccount, String extra) {
                        System.out.println("google login: " + extra);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        System.out.println("google login failed: " + code + " " + msg);
                    }
                });
        controller.pause().stop().destroy();
    }

    /**
     * Both listeners are set before initAdvert, so events from initialisation and loading reach
     * them. The interstitial is shown once before any load and once after, with isLoaded printed
     * in between, so the output shows each call with and without a loaded ad.
     */
    private void showAds(Activity activity) {
        HeSDKAdvert.setVideoAdListener(new VideoCallback() {
            @Override public void onRewardedAdLoaded() { System.out.println("video: loaded"); }
            @Override public void onRewardedAdFailedToLoad(String errorMessage) { System.out.println("video: failed to load " + errorMessage); }
            @Override public void onRewardedAdOpened() { System.out.println("video: opened"); }
            @Override public void onRewardedAdClicked() { System.out.println("video: clicked"); }
            @Override public void onUserEarnedReward() { System.out.println("video: reward"); }
            @Override public void onRewardedAdClosed() { System.out.println("video: closed"); }
            @Override public void onRewardedAdFailedToShow(String errorMessage) { System.out.println("video: failed to show " + errorMessage); }
        });
        HeSDKAdvert.setInterstitialAdListener(new InterstitialCallback() {
            @Override public void onInterstitialLoaded() { System.out.println("interstitial: loaded"); }
            @Override public void onInterstitialFailedToLoad(String errorMessage) { System.out.println("interstitial: failed to load " + errorMessage); }
            @Override public void onInterstitialOpened() { System.out.println("interstitial: opened"); }
            @Override public void onInterstitialClicked() { System.out.println("interstitial: clicked"); }
            @Override public void onInterstitialClosed() { System.out.println("interstitial: closed"); }
            @Override public void onInterstitialFailedToShow(String errorMessage) { System.out.println("interstitial: failed to show " + errorMessage); }
        });
        HeSDKAdvert.initAdvert(activity);
        HeSDKAdvert.showInterstitialAd(activity);
        HeSDKAdvert.loadInterstitialAd(activity);
        System.out.println("interstitial: isLoaded " + HeSDKAdvert.isInterstitialAdLoaded(activity));
        HeSDKAdvert.showInterstitialAd(activity);
        HeSDKAdvert.loadVideoAd(activity);
        System.out.println("video: isLoaded " + HeSDKAdvert.isVideoAdLoaded(activity));
        HeSDKAdvert.showVideoAd(activity);
    }

    /**
     * Runs five helper requests in order, each awaited before the next. savePin takes the code the
     * server recorded for the address, which exists only after getEmailCode has been answered.
     * verifyPin then checks the same pin "2468".
     */
    private void parentalPin(Activity activity) throws Exception {
        AntiAddictionServer server = new AntiAddictionServer(HeSDKBuilder.getInstance().getAntiAddictionKey());
        // Points the SDK's service URL at this server before the first helper request is made.
        HttpConfig.getInstance().serviceUrl = server.url();
        HeSDKAbroadAntiAddictionHelper helper = HeSDKAbroadAntiAddictionHelper.getInstance();
        // Every callback goes through answer, so any reply, success or failure, counts toward the
        // awaited totals.
        helper.setAccountListener(new HeSDKAccountListener() {
            @Override public void onGetEmailCode(int code, String result, long expireTime, long cooldownTime) { answer("email code", code, result); }
            @Override public void onSavePin(int code, String result, String pin) { answer("save pin", code, result); }
            @Override public void onVerifyPin(int code, String result) { answer("verify pin", code, result); }
            @Override public void onResetPin(int code, String result, String pin) { answer("reset pin", code, result); }
            @Override public void onGetMail(int code, String result, String mail) { answer("mail", code, result); }
            @Override public void onReportUserAge(int code, String result, boolean parentalControls, String remainingMonthlyAmount) { answer("report age", code, result); }
            @Override public void onQueryAge(int code, String result, boolean parentalControls, String remainingMonthlyAmount) { answer("query age", code, result); }
            @Override public void onFetchUserRegionInfo(int code, String result, int age, String country, boolean reported) { answer("region " + country + " " + age, code, result); }
        });
        String email = "parent@game.example";
        helper.getEmailCode(activity, email);
        await(1);
        helper.savePin(activity, email, server.mailedCode(email), "2468");
        await(2);
        helper.verifyPin(activity, "2468");
        await(3);
        helper.reportUserAge(activity, 15);
        await(4);
        helper.fetchUserRegionInfo(activity, true);
        await(5);
        server.stop();
    }

    private void answer(String what, int code, String result) {
        System.out.println("anti-addiction " + what + ": " + code + " " + result);
        answers.incrementAndGet();
    }

    /**
     * Polls at most 1000 times at 10 ms each, about ten seconds, and returns as soon as the total
     * reaches count; await(5) returns at once if five answers are already in. A timeout does not
     * fail the run, which simply goes on. Idling the main looper each round lets callbacks posted
     * to it run on this thread.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 1000 && answers.get() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
