package com.misarel.hei.android.utils;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    /**
     * A map or a bean as JSON; bean fields keep their names and null fields are left out.
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
