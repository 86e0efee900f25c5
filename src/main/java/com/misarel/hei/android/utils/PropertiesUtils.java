package com.misarel.hei.android.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the SDK's config file, assets/hesdk_config.properties, once and keeps it.
 */
public class PropertiesUtils {
    private static final String TAG = "[PropertiesUtils] ";
    public static final String CONFIG_FILE = "hesdk_config.properties";
    private Properties properties;

    private static class Holder {
        private static final PropertiesUtils INSTANCE = new PropertiesUtils();
    }

    public static PropertiesUtils getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The trimmed value of the key, or "" when the key or the file is missing.
     */
    public synchronized String getBasicConfigValueFromAssets(Context context, String key) {
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
                properties.load(in);
            } catch (IOException e) {
                HeLog.e(TAG, "read " + CONFIG_FILE + " failed", e);
            }
        }
        return properties.getProperty(key, "").trim();
    }
}
