package com.misarel.gsp.android.dc.utils;

/**
 * The data collection's log; hands on to the SDK's HeLog.
 */
public class HeLog {

    public static void d(String msg) {
        com.misarel.hei.android.utils.HeLog.d(msg);
    }
}
