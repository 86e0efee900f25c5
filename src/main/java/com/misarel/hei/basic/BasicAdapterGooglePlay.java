/*
 * Hooks the Google Play channel's adapters into the app and activity lifecycle.
 * onCreateApplication takes the pay, account and UI adapters from the channel registered under
 * "googleplay", and later activity callbacks forward to them. Activity results go to the UI
 * adapter, while onCreate, onResume and onDestroy call the pay adapter's init, resume and destory.
 */
package com.misarel.hei.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.misarel.hei.account.AccountAdapterGooglePlay;
import com.misarel.hei.adapter.ChannelAdapterBase;
import com.misarel.hei.adapter.ChannelAdapterFactory;
import com.misarel.hei.adapter.function.BasicAdapterBase;
import com.misarel.hei.pay.PayAdapterGooglePlay;
import com.misarel.hei.ui.UIAdapterGooglePlay;

public class BasicAdapterGooglePlay extends BasicAdapterBase {
    private static final String TAG = "[BasicGooglePlay] ";

    private PayAdapterGooglePlay payAdapter;
    private AccountAdapterGooglePlay accountAdapter;
    private UIAdapterGooglePlay uiAdapter;

    @Override
    public void onCreateApplication(Application app) {
        ChannelAdapterFactory factory = ChannelAdapterFactory.getInstance();
        // "GooglePlay".toLowerCase() gives the key "googleplay". The returned channel is used with
        // no null check, so a channel must be registered under that key.
        ChannelAdapterBase channel = factory.getChannelAdapter("GooglePlay".toLowerCase());

        // Each field is set only when the channel's adapter is the Google Play type; otherwise it
        // stays null.
        if (channel.getPayAdapter() instanceof PayAdapterGooglePlay) {
            payAdapter = (PayAdapterGooglePlay) channel.getPayAdapter();
        }

        if (channel.getAccountAdapter() instanceof AccountAdapterGooglePlay) {
            accountAdapter = (AccountAdapterGooglePlay) channel.getAccountAdapter();
        }

        if (channel.getUIAdapter() instanceof UIAdapterGooglePlay) {
            uiAdapter = (UIAdapterGooglePlay) channel.getUIAdapter();
        }
    }

    @Override
    public void attachBaseContextApplication(Application app, Context base) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Depends on onCreateApplication having already set uiAdapter and payAdapter, since these
        // forwarding calls do not check for null.
        uiAdapter.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Activity activity) {
        payAdapter.init(activity);
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        payAdapter.resume(activity);
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        payAdapter.destory(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onUserAgreed(Activity activity) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
