/*
 * Closes the loop of a system share: ShareAdapterAndroidSystem stores its callback in
 * pendingCallback and starts the chooser with SHARE_REQUEST_CODE, and onActivityResult here
 * answers that callback once.
 */
package com.misarel.hei.basic;

import android.app.Activity;
import android.content.Intent;

import com.misarel.hei.adapter.callback.HeSDKResultCallback;
import com.misarel.hei.adapter.function.BasicAdapterBase;
import com.misarel.hei.android.utils.HeLog;

/**
 * Answers the pending system share when the chooser's result comes back.
 */
public class BasicAdapterSystemShare extends BasicAdapterBase {
    private static final String TAG = "[BasicSystemShare] ";
    public static final int SHARE_REQUEST_CODE = 2101;
    /**
     * The callback of the share in progress, set by ShareAdapterAndroidSystem.
     */
    public static HeSDKResultCallback pendingCallback;

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or arriving with no share waiting, are left alone.
        if (requestCode != SHARE_REQUEST_CODE || pendingCallback == null) {
            return;
        }
        HeSDKResultCallback callback = pendingCallback;
        // Cleared before answering, so a second result with the same code finds nothing and is
        // ignored.
        pendingCallback = null;
        HeLog.d(TAG + "share result " + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            callback.onResult(1, "share done");
        } else {
            // Any code but RESULT_OK, including RESULT_CANCELED, counts as a cancel.
            callback.onResult(2, "share cancel");
        }
    }
}
