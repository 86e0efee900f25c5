package com.misarel.hei.adapter.callback;

/**
 * result is 1 on success and 0 on failure.
 */
public interface ChannelSDKCallback {
    void onResult(int result, int code, String msg);
}
