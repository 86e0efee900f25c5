/*
 * Two identifiers: a new random UUID on each call, and the device's Android ID.
 */
package com.misarel.hei.android.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class UDIDUtils {

    /**
     * Differs on every call; a caller wanting a lasting id must store it.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * The device's Android ID, or "" when the system gives none.
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
