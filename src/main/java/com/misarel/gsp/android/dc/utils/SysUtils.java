/*
 * Returns the package name of the given context.
 */
package com.misarel.gsp.android.dc.utils;

import android.content.Context;

public class SysUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
