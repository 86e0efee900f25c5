/*
 * Wires the SDK into the game's Application: HeSDK gets the base context as soon as it is
 * attached, and onCreate hands in the callback before calling HeSDK.onCreateApplication.
 * Configuration and memory-trim events are forwarded after super.
 */
package com.misarel.example;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.misarel.hei.android.open.HeSDK;

/**
 * The game's Application: starts the SDK and hands in the game's SdkCallback.
 */
public class ExampleApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        HeSDK.attachBaseContextApplication(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The callback is registered before the start call, so it is already in place while the
        // SDK starts.
        HeSDK.setSdkCallback(new ExampleSdkCallback());
        HeSDK.onCreateApplication(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HeSDK.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        HeSDK.onTrimMemoryApplication(this, level);
    }
}
