/*
 * Keeps one BillingClient field for the activity's life. init builds the client with a listener
 * that only logs purchase updates, then starts its connection. resume starts the connection again
 * only when a client exists and is not ready. destory ends the connection and sets the field to
 * null, so resume does nothing until init runs again. Setup results and disconnects are only
 * logged.
 */
package com.misarel.hei.pay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.misarel.hei.adapter.function.PayAdapterBase;
import com.misarel.hei.android.utils.HeLog;

import java.util.List;

/**
 * Keeps the Play Billing connection with the activity: connects on init, connects again on resume
 * when the connection is not ready, ends it on destory.
 */
public class PayAdapterGooglePlay extends PayAdapterBase {
    private static final String TAG = "[PayGooglePlay] ";
    /**
     * Null before init and after destory; connect must only run while it is set.
     */
    private BillingClient billingClient;

    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            HeLog.d(TAG + "purchases updated " + billingResult.getResponseCode() + " " + purchases);
        }
    };

    @Override
    public void init(Activity activity) {
        // Each init builds a new client and puts it in the field in place of any earlier one.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        connect();
    }

    @Override
    public void resume(Activity activity) {
        if (billingClient != null && !billingClient.isReady()) {
            connect();
        }
    }

    @Override
    public void destory(Activity activity) {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
            HeLog.d(TAG + "billing connection ended");
        }
    }

    private void connect() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // BILLING_UNAVAILABLE (3) where the device has no Play Store.
                HeLog.d(TAG + "billing setup finished " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing reconnects here; the next resume sees isReady false and calls connect.
                HeLog.w(TAG + "billing service disconnected, reconnect on resume");
            }
        });
    }
}
