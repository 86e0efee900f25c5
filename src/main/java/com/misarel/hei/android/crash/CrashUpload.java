package com.misarel.hei.android.crash;

import android.os.Build;

import com.misarel.hei.android.HeSDKBuilder;
import com.misarel.hei.core.BuildConfig;

import java.util.HashMap;
import java.util.Map;

public class CrashUpload {

    private static class Holder {
        private static final CrashUpload INSTANCE = new CrashUpload();
    }

    public static CrashUpload getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A new map on every call with what identifies a report: app, SDK version, device and OS.
     */
    public Map<String, String> getUpParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", HeSDKBuilder.getInstance().getAppId());
        params.put("sdkVersion", BuildConfig.SDK_VERSION);
        params.put("device", Build.MANUFACTURER + " " + Build.MODEL);
        params.put("os", "Android " + Build.VERSION.RELEASE);
        return params;
    }
}
