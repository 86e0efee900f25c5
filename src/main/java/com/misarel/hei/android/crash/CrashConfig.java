package com.misarel.hei.android.crash;

import android.content.Context;

import java.io.File;

/**
 * Where error and crash reports are written: a folder in the app's own storage, set at SDK start.
 */
public class CrashConfig {
    private static String reportPath;

    public static void init(Context context) {
        reportPath = new File(context.getFilesDir(), "hesdk/report").getAbsolutePath();
    }

    public static String getReportPath() {
        return reportPath;
    }
}
