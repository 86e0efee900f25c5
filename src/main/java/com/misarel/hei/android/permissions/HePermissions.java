/*
 * Asks Context.checkSelfPermission, true only when the permission is granted to the app.
 */
package com.misarel.hei.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

public class HePermissions {

    public static boolean isHasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
