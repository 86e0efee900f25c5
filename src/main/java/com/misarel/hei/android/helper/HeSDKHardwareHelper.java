package com.misarel.hei.android.helper;

import com.misarel.hei.android.open.HeSDK;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.common.SdkCallback;

/**
 * Hands device changes that the channels find on to the game's SdkCallback. The bluetooth channel
 * finds this class by name.
 */
public class HeSDKHardwareHelper {
    private static final String TAG = "[HeSDKHardwareHelper] ";

    public void processBluetooth(int state, String type) {
        SdkCallback callback = HeSDK.getSdkCallback();
        if (callback == null) {
            HeLog.w(TAG + "no SdkCallback, headset " + state + " " + type + " not reported");
            return;
        }
        callback.onHeadsetResult(state, type);
    }
}
