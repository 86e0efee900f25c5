package com.misarel.hei.android.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The loading dialog shown while a request is on its way: one modal spinner, built in code, shown
 * and dismissed on the UI thread.
 */
public class UIUtils {
    private static ProgressDialog loadingDialog;

    public static void showLoadingDialog(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || (loadingDialog != null && loadingDialog.isShowing())) {
                    return;
                }
                loadingDialog = new ProgressDialog(activity);
                loadingDialog.setCancelable(false);
                loadingDialog.setIndeterminate(true);
                loadingDialog.show();
            }
        });
    }

    public static void hideLoadingDialog(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }
}
