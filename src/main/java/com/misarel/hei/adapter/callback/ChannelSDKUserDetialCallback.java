/*
 * Hands back a UserInfo once an account adapter's details request completes.
 */
package com.misarel.hei.adapter.callback;

import com.misarel.hei.adapter.entity.UserInfo;

public interface ChannelSDKUserDetialCallback {
    void onSuccess(UserInfo userInfo);
}
