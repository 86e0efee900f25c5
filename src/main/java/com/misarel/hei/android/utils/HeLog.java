package com.misarel.hei.android.utils;

import android.util.Log;

/**
 * The SDK's one log class. Every message goes to logcat under the tag "HeSDK"; a tag given by the
 * caller is put in front of the message.
 */
public class HeLog {
    private static final String TAG = "HeSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(TAG, tag + msg, throwable);
    }
}
