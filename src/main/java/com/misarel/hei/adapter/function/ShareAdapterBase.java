/*
 * Default sharing adapter whose share and mini-program launch methods do nothing, so the callback
 * passed in is never called unless a subclass overrides the method.
 */
package com.misarel.hei.adapter.function;

import android.app.Activity;

import com.misarel.hei.adapter.callback.HeSDKResultCallback;
import com.misarel.hei.adapter.entity.ShareInfo;

import java.util.Map;

public class ShareAdapterBase {
    public void shareTo(Activity activity, ShareInfo shareInfo,
                        HeSDKResultCallback callback) {
    }

    public void launchMiniProgram(Activity activity, String soreId, String path, int type, Map<String, String> extInfo,
                                  HeSDKResultCallback callback) {
    }
}
