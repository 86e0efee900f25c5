/*
 * Hook names and parameters follow the Application and Activity callbacks that the example classes
 * forward to HeSDK, with the Application or Activity first. A channel subclass overrides only the
 * hooks it needs.
 */
package com.misarel.hei.adapter.function;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * A channel's share of the game's Application and Activity lifecycle. Every hook is a no-op by
 * default.
 */
public abstract class BasicAdapterBase {

    public void onCreateApplication(Application app) {
    }

    public void attachBaseContextApplication(Application app, Context base) {
    }

    /**
     * There are two onConfigurationChanged overloads; the static type of the first argument,
     * Application or Activity, picks which one a call reaches.
     */
    public void onConfigurationChanged(Application app, Configuration newConfig) {
    }

    public void onTrimMemoryApplication(Application app, int level) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    /**
     * Unlike the hooks above, this one has no Android lifecycle callback of the same name.
     */
    public void onUserAgreed(Activity activity) {
    }
}
