package com.misarel.hei.adapter.callback;

/**
 * code: 1 done, 0 failed, 2 cancelled.
 */
public interface HeSDKResultCallback {
    void onResult(int code, String msg);
}
