/*
 * onCreateApplication reads the app id, permissions and client token from the config, starts the
 * Facebook SDK, and registers one login callback on a static CallbackManager. onActivityResult
 * feeds that manager, which ends in the callback and reaches the static
 * AccountAdapterFaceBook.callback. accessToken and callbackManager are static, so both are shared
 * with the account side.
 */
package com.misarel.hei.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.misarel.hei.account.AccountAdapterFaceBook;
import com.misarel.hei.adapter.function.BasicAdapterBase;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.utils.PropertiesUtils;

/**
 * Starts the Facebook SDK from the config and brings login and share results back from the
 * Facebook activity through its CallbackManager.
 */
public class BasicAdapterFaceBook extends BasicAdapterBase {
    private static final String TAG = "[BasicFaceBook] ";
    /**
     * The token of the last login, used for the profile request.
     */
    public static AccessToken accessToken;
    /**
     * Null until onCreateApplication runs; onActivityResult needs it set.
     */
    public static CallbackManager callbackManager;

    @Override
    public void onCreateApplication(Application app) {
        // Each value is trimmed, and is "" when the key or the file is missing.
        PropertiesUtils config = PropertiesUtils.getInstance();
        SdkConfigFaceBook.APP_ID = config.getBasicConfigValueFromAssets(app, SdkConfigFaceBook.KEY_APP_ID);
        SdkConfigFaceBook.Permissions = config.getBasicConfigValueFromAssets(app, SdkConfigFaceBook.KEY_PERMISSIONS);
        // The app id and client token are set before sdkInitialize, which reads them.
        FacebookSdk.setApplicationId(SdkConfigFaceBook.APP_ID);
        FacebookSdk.setClientToken(config.getBasicConfigValueFromAssets(app, SdkConfigFaceBook.KEY_CLIENT_TOKEN));
        FacebookSdk.sdkInitialize(app);

        callbackManager = CallbackManager.Factory.create();
        // Registered once, here; each login result takes this path whichever screen started it.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Kept statically so later requests can use the token of the last login.
                accessToken = loginResult.getAccessToken();
                HeLog.d(TAG + "login success " + accessToken.getUserId());
                if (AccountAdapterFaceBook.callback != null) {
                    // The token, then the user id, then an empty third value.
                    AccountAdapterFaceBook.callback.onLogin(accessToken.getToken(), accessToken.getUserId(), "");
                }
            }

            @Override
            public void onCancel() {
                HeLog.d(TAG + "login cancel");
                if (AccountAdapterFaceBook.callback != null) {
                    // Cancel reports code 1 and error reports code 0, so a user backing out gives
                    // onFailed(1, "login cancel").
                    AccountAdapterFaceBook.callback.onFailed(1, "login cancel");
                }
            }

            @Override
            public void onError(FacebookException e) {
                HeLog.e(TAG, "login error", e);
                if (AccountAdapterFaceBook.callback != null) {
                    AccountAdapterFaceBook.callback.onFailed(0, e.getMessage());
                }
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every activity result is passed on; the CallbackManager handles only the requests
        // registered with it.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
