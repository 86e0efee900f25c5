/*
 * Starts a plain-text share chooser and hands its callback to BasicAdapterSystemShare, which
 * answers it from the activity result.
 */
package com.misarel.hei.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.misarel.hei.adapter.callback.HeSDKResultCallback;
import com.misarel.hei.adapter.entity.ShareInfo;
import com.misarel.hei.adapter.function.ShareAdapterBase;
import com.misarel.hei.basic.BasicAdapterSystemShare;

/**
 * Shares text through the system's share sheet; the result comes back to BasicAdapterSystemShare.
 */
public class ShareAdapterAndroidSystem extends ShareAdapterBase {

    @Override
    public void shareTo(Activity activity, ShareInfo shareInfo, HeSDKResultCallback callback) {
        // Example: text "Hi" and url "u" give "Hi u"; a null or empty url gives "Hi" alone.
        String text = TextUtils.isEmpty(shareInfo.getUrl()) ? shareInfo.getText()
                : shareInfo.getText() + " " + shareInfo.getUrl();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        // Set before the chooser starts so the result can find it; only one callback is held, and
        // a later share replaces it.
        BasicAdapterSystemShare.pendingCallback = callback;
        activity.startActivityForResult(Intent.createChooser(send, null), BasicAdapterSystemShare.SHARE_REQUEST_CODE);
    }
}
