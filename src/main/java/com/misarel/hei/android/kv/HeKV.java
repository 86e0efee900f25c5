/*
 * A single instance wraps the private SharedPreferences file he_kv, reached through the
 * application context. init must run before put, because preferences stays null until then.
 */
package com.misarel.hei.android.kv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's persistent key-value store, on SharedPreferences; set up at SDK start.
 */
public class HeKV {
    public static final String PREFS_NAME = "he_kv";
    private SharedPreferences preferences;

    private static class Holder {
        private static final HeKV INSTANCE = new HeKV();
    }

    public static HeKV getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context context) {
        // The application context is used, so the store does not hold on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, with no result
        // returned.
        preferences.edit().putString(key, value).apply();
    }
}
