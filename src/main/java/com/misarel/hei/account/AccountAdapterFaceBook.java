/*
 * Implements account login, logout and profile lookup on the Facebook SDK. login either hands a
 * still-valid current token straight to the callback or starts the SDK's read-permission login,
 * keeping the callback in a static field that outlives the call. A token from a valid session is
 * stored in BasicAdapterFaceBook.accessToken, and getUserDetialInfo uses that token for its Graph
 * "me" request.
 */
package com.misarel.hei.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.misarel.hei.adapter.callback.ChannelSDKCallback;
import com.misarel.hei.adapter.callback.ChannelSDKLoginCallback;
import com.misarel.hei.adapter.callback.ChannelSDKUserDetialCallback;
import com.misarel.hei.adapter.entity.UserInfo;
import com.misarel.hei.adapter.function.AccountAdapterBase;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.basic.BasicAdapterFaceBook;
import com.misarel.hei.basic.SdkConfigFaceBook;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AccountAdapterFaceBook extends AccountAdapterBase {
    private static final String TAG = "[AccountFaceBook] ";
    /**
     * Static and shared, so each login call replaces the previous callback.
     */
    public static ChannelSDKLoginCallback callback;

    @Override
    public boolean login(final Activity activity, boolean isSwitchLogin, String roleId, ChannelSDKLoginCallback channelSDKloginCallback) {
        callback = channelSDKloginCallback;
        HeLog.d(TAG + "login  by  FaceBook");
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // An expired token counts as logged out and leads to a fresh SDK login.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isLoggedIn) {
            String channelToken = accessToken.getToken();
            String channelAccount = accessToken.getUserId();
            BasicAdapterFaceBook.accessToken = accessToken;
            channelSDKloginCallback.onLogin(channelToken, channelAccount, "");
        } else {
            // Ends any stale session before the new permission request.
            LoginManager.getInstance().logOut();
            // permissions to request.
            List<String> permissionNeeds = new ArrayList<>();
            // Email and public profile by default
            permissionNeeds.add("email");
            permissionNeeds.add("public_profile");
            // Additional permissions from SdkConfigFaceBook
            if (!TextUtils.isEmpty(SdkConfigFaceBook.Permissions)) {
                // The configured value is comma-separated, and entries already present are
                // skipped. Example: "email,user_friends" adds only "user_friends" to the two
                // defaults.
                String[] permissionArr = SdkConfigFaceBook.Permissions.split(",");
                for (int i = 0; i < permissionArr.length; i++) {
                    String permissionStr = permissionArr[i];
                    if (!permissionNeeds.contains(permissionStr)) {
                        permissionNeeds.add(permissionStr);
                    }
                }
            }
            for (int i = 0; i < permissionNeeds.size(); i++) {
                HeLog.d(TAG + "当前申请的权限：" + permissionNeeds.get(i));
            }
            LoginManager.getInstance().logInWithReadPermissions(activity, permissionNeeds);
        }
        // Both branches return false; the outcome is reported through the callback.
        return false;
    }

    @Override
    public boolean logout(Activity activity, ChannelSDKCallback callback) {
        LoginManager.getInstance().logOut();
        // Success (1) is reported right after logOut returns, without waiting for anything else.
        callback.onResult(1, 0, "");
        return false;
    }

    @Override
    public String getChannelAppId() {
        return SdkConfigFaceBook.APP_ID;
    }

    @Override
    public void getUserDetialInfo(Activity activity, final UserInfo userInfo, final ChannelSDKUserDetialCallback callback) {
        HeLog.d(TAG, "getUserDetailInfo");
        // Uses the token that login stored for a valid session.
        GraphRequest request = GraphRequest.newMeRequest(BasicAdapterFaceBook.accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                HeLog.d(TAG + "GraphObject : " + object);
                // A null object still leads to onSuccess, with userInfo's name and image left
                // unchanged.
                if (object != null) {
                    String name = object.optString("name");
                    userInfo.setUserName(name);
                    userInfo.setChannelUserName(name);
                    JSONObject picture = object.optJSONObject("picture");
                    if (picture != null) {
                        JSONObject data = picture.optJSONObject("data");
                        if (data != null) {
                            String url = data.optString("url");
                            // The URL is taken only when both "picture" and its "data" object
                            // exist.
                            userInfo.setHeadimgurl(url);
                        }
                    }
                }
                callback.onSuccess(userInfo);
            }
        });

        Bundle parameters = new Bundle();
        // picture.type(large) is what yields the nested picture.data.url read in the callback.
        parameters.putString("fields", "id,name,link,picture.type(large)");
        request.setParameters(parameters);
        // Runs in the background; callback.onSuccess fires later in onCompleted.
        request.executeAsync();
    }

    @Override
    public boolean needGetDetialInfo() {
        // Returns true, so getUserDetialInfo is expected to follow login.
        return true;
    }
}
