package com.misarel.hei.android.utils;

import android.content.Context;

/**
 * Reads resources by name, so adapters need no R class of the game.
 */
public class RR {

    /**
     * The string resource of that name in the game's package, or "" when there is none.
     */
    public static String stringTo(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
