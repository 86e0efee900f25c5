/*
 * Receives a channel login's token, account and extra, or a failure code and message.
 */
package com.misarel.hei.adapter.callback;

public interface ChannelSDKLoginCallback {
    void onLogin(String channelToken, String channelAccount, String extra);

    void onFailed(int code, String msg);
}
