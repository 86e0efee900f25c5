/*
 * A static facade for the game's Application and Activity: each lifecycle call is handed to the
 * basic adapter of each channel the factory holds. onCreateApplication must come first, because it
 * loads the config and creates the channels; lifecycle calls made before it reach only the
 * channels the factory already has. The static SdkCallback is set by the game and read by helpers
 * such as HeSDKHardwareHelper to report events back.
 */
package com.misarel.hei.android.open;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.misarel.hei.adapter.ChannelAdapterBase;
import com.misarel.hei.adapter.ChannelAdapterFactory;
import com.misarel.hei.adapter.function.BasicAdapterBase;
import com.misarel.hei.android.HeSDKBuilder;
import com.misarel.hei.android.crash.CrashConfig;
import com.misarel.hei.android.kv.HeKV;
import com.misarel.hei.common.SdkCallback;

import java.util.function.Consumer;

/**
 * SDK start: the game's Application and Activity call these, and each call reaches the basic
 * adapter of every configured channel.
 */
public class HeSDK {
    /**
     * Null until the game sets it; readers must handle null, as HeSDKHardwareHelper does by
     * logging and dropping the event.
     */
    private static SdkCallback sdkCallback;

    public static void setSdkCallback(SdkCallback callback) {
        sdkCallback = callback;
    }

    public static SdkCallback getSdkCallback() {
        return sdkCallback;
    }

    /**
     * Loads the config, sets up the key-value store and the report folder, creates the configured
     * channels, then starts each of them.
     */
    public static void onCreateApplication(Application app) {
        // Must be first: the channel list used below comes from this config.
        HeSDKBuilder.getInstance().load(app);
        // The store and the report folder are set up before any channel starts, so adapters can
        // use them in their own onCreateApplication.
        HeKV.getInstance().init(app);
        CrashConfig.init(app);
        // Channels are created, and only then started, so forEachBasic sees the full list.
        ChannelAdapterFactory.getInstance().createChannels(HeSDKBuilder.getInstance().getChannels());
        forEachBasic(basic -> basic.onCreateApplication(app));
    }

    public static void attachBaseContextApplication(Application app, Context base) {
        forEachBasic(basic -> basic.attachBaseContextApplication(app, base));
    }

    public static void onConfigurationChanged(Application app, Configuration newConfig) {
        forEachBasic(basic -> basic.onConfigurationChanged(app, newConfig));
    }

    public static void onTrimMemoryApplication(Application app, int level) {
        forEachBasic(basic -> basic.onTrimMemoryApplication(app, level));
    }

    /**
     * The Activity hooks from here on each forward their arguments unchanged to every basic
     * adapter.
     */
    public static void onCreate(Activity activity) {
        forEachBasic(basic -> basic.onCreate(activity));
    }

    public static void onStart(Activity activity) {
        forEachBasic(basic -> basic.onStart(activity));
    }

    public static void onRestart(Activity activity) {
        forEachBasic(basic -> basic.onRestart(activity));
    }

    public static void onResume(Activity activity) {
        forEachBasic(basic -> basic.onResume(activity));
    }

    public static void onPause(Activity activity) {
        forEachBasic(basic -> basic.onPause(activity));
    }

    public static void onStop(Activity activity) {
        forEachBasic(basic -> basic.onStop(activity));
    }

    public static void onDestroy(Activity activity) {
        forEachBasic(basic -> basic.onDestroy(activity));
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        forEachBasic(basic -> basic.onNewIntent(activity, intent));
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        forEachBasic(basic -> basic.onActivityResult(activity, requestCode, resultCode, data));
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        forEachBasic(basic -> basic.onRequestPermissionsResult(activity, requestCode, permissions, grantResults));
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        forEachBasic(basic -> basic.onConfigurationChanged(activity, newConfig));
    }

    /**
     * Forwarded like the lifecycle calls; what agreement means is left to each adapter.
     */
    public static void onUserAgreed(Activity activity) {
        forEachBasic(basic -> basic.onUserAgreed(activity));
    }

    /**
     * Channels without a basic adapter are skipped; the rest are called in the factory's order.
     */
    private static void forEachBasic(Consumer<BasicAdapterBase> hook) {
        for (ChannelAdapterBase channel : ChannelAdapterFactory.getInstance().getChannelAdapters()) {
            if (channel.getBasicAdapter() != null) {
                hook.accept(channel.getBasicAdapter());
            }
        }
    }
}
