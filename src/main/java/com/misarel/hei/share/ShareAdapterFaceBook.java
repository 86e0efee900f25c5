/*
 * Builds a new share dialog for each call and registers a callback on the static callbackManager
 * of BasicAdapterFaceBook. It then shows link content made from the url, with the text as the
 * quote. The callback answers 1 with the post id on success, 2 on cancel, and 0 with the error
 * message on error.
 */
package com.misarel.hei.share;

import android.app.Activity;
import android.net.Uri;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.misarel.hei.adapter.callback.HeSDKResultCallback;
import com.misarel.hei.adapter.entity.ShareInfo;
import com.misarel.hei.adapter.function.ShareAdapterBase;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.basic.BasicAdapterFaceBook;

/**
 * Shares a link with Facebook's share dialog; the result comes back through the facebook channel's
 * CallbackManager.
 */
public class ShareAdapterFaceBook extends ShareAdapterBase {
    private static final String TAG = "[ShareFaceBook] ";

    @Override
    public void shareTo(Activity activity, ShareInfo shareInfo, final HeSDKResultCallback callback) {
        ShareDialog shareDialog = new ShareDialog(activity);
        // The callback is registered on the shared manager, so the answer arrives when that
        // manager is given the dialog's activity result.
        shareDialog.registerCallback(BasicAdapterFaceBook.callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                callback.onResult(1, result.getPostId());
            }

            @Override
            public void onCancel() {
                callback.onResult(2, "share cancel");
            }

            @Override
            public void onError(FacebookException e) {
                HeLog.e(TAG, "share error", e);
                // The message, not the exception, goes to the callback; the exception is only
                // logged.
                callback.onResult(0, e.getMessage());
            }
        });
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareInfo.getUrl()))
                .setQuote(shareInfo.getText())
                .build();
        shareDialog.show(content);
    }
}
