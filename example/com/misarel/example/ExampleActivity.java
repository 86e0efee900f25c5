/*
 * Forwards each lifecycle callback of the game's activity to the matching HeSDK static method,
 * passing this activity and the callback's arguments unchanged. These callbacks are the new
 * intent, the activity result, the permission result and the configuration change. Every override
 * calls super first and the SDK second, so the SDK sees the activity after the framework has
 * handled the event.
 */
package com.misarel.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.misarel.hei.android.open.HeSDK;

/**
 * The game's Activity: forwards its lifecycle and results to the SDK.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires every onCreate override to call super.onCreate. Calling it first means
        // the SDK receives an activity the framework has already set up.
        super.onCreate(savedInstanceState);
        HeSDK.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        HeSDK.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HeSDK.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HeSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HeSDK.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        HeSDK.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HeSDK.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called here, so getIntent() keeps returning the launch intent. The SDK
        // learns of the new intent only through this call.
        HeSDK.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HeSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HeSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HeSDK.onConfigurationChanged(this, newConfig);
    }
}
