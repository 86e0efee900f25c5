package com.misarel.hei.android.okhttp.util;

import java.util.TreeMap;

/**
 * A request's form parameters, kept sorted by key (the order the sign is made in). A null value
 * is sent as "".
 */
public class Parameter extends TreeMap<String, String> {

    public Parameter add(String key, String value) {
        put(key, value == null ? "" : value);
        return this;
    }
}
