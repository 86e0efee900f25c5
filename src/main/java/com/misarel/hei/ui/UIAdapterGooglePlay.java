/*
 * Reacts only to the result of the account adapter's PLAY_SERVICES_RESOLUTION_REQUEST by checking
 * Play Services again and logging the outcome; it starts no sign-in itself.
 */
package com.misarel.hei.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.misarel.hei.account.AccountAdapterGooglePlay;
import com.misarel.hei.adapter.function.UIAdapterBase;
import com.misarel.hei.android.utils.HeLog;

/**
 * Handles the result of the Play Services error dialog that Google sign-in shows.
 */
public class UIAdapterGooglePlay extends UIAdapterBase {
    private static final String TAG = "[UIGooglePlay] ";

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != AccountAdapterGooglePlay.PLAY_SERVICES_RESOLUTION_REQUEST) {
            return;
        }
        // The availability check, not resultCode, decides the outcome; resultCode is only logged.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        if (status == ConnectionResult.SUCCESS) {
            // Only logged; nothing here signs in again.
            HeLog.d(TAG + "Google Play Services resolved, sign in again");
        } else {
            HeLog.w(TAG + "Google Play Services still unavailable: " + status + ", result " + resultCode);
        }
    }
}
