package com.misarel.hei.android.account;

import com.misarel.hei.adapter.entity.UserInfo;

/**
 * The signed-in user. Before any login it is an empty user, never null.
 */
public class HeSDKUserInfoManager {
    private volatile UserInfo user = new UserInfo();

    private static class Holder {
        private static final HeSDKUserInfoManager INSTANCE = new HeSDKUserInfoManager();
    }

    public static HeSDKUserInfoManager getInstance() {
        return Holder.INSTANCE;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user == null ? new UserInfo() : user;
    }
}
