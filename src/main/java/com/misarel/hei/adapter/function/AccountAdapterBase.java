/*
 * Gives each channel a login and a logout. login takes the activity, a switch-login flag and a
 * role id and answers through ChannelSDKLoginCallback; logout answers through ChannelSDKCallback.
 */
package com.misarel.hei.adapter.function;

import android.app.Activity;

import com.misarel.hei.adapter.callback.ChannelSDKCallback;
import com.misarel.hei.adapter.callback.ChannelSDKLoginCallback;
import com.misarel.hei.adapter.callback.ChannelSDKUserDetialCallback;
import com.misarel.hei.adapter.entity.UserInfo;

/**
 * A channel's sign-in. login and logout are the channel's own; the rest are no-ops by default.
 */
public abstract class AccountAdapterBase {

    public abstract boolean login(Activity activity, boolean isSwitchLogin, String roleId, ChannelSDKLoginCallback callback);

    public abstract boolean logout(Activity activity, ChannelSDKCallback callback);

    public String getChannelAppId() {
        return "";
    }

    public void getUserDetialInfo(Activity activity, UserInfo userInfo, ChannelSDKUserDetialCallback callback) {
    }

    /**
     * Returns false by default. A subclass returning true must also override getUserDetialInfo,
     * since the base version never calls its callback.
     */
    public boolean needGetDetialInfo() {
        return false;
    }
}
