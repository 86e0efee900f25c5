/*
 * Front end for screenshot monitoring: setListener stores a callback, and start/stop hand it to
 * HeScreenShotEventDispatcher and switch HeScreenShotMonitor on or off for an activity.
 */
package com.misarel.hei.android.func.screenshot;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 获取截屏 封装
 */
public class HeScreenShotHelper {

    private static final String TAG = "[ScreenShotManager] ";

    public boolean isEnableScreenshotMonitor = false;
    private HeScreenShotListener screenShotListener;

    private static class SingletonHolder {
        private static final HeScreenShotHelper INSTANCE = new HeScreenShotHelper();
    }

    public static HeScreenShotHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setListener(HeScreenShotListener screenShotListener) {
        this.screenShotListener = screenShotListener;
        // True exactly when a non-null listener is set.
        getInstance().isEnableScreenshotMonitor = screenShotListener != null;
    }

    public void startScreenShotMonitor(Activity ac) {
        HeScreenShotEventDispatcher.getInstance().setScreenShotListener(screenShotListener);
        // The listener is handed over before the monitor start is queued. The activity is held
        // weakly because the monitor uses it on a pool thread.
        HeScreenShotMonitor.getInstance().startMonitor(new WeakReference<>(ac));
    }

    public void stopScreenShotMonitor(Activity ac) {
        HeScreenShotMonitor.getInstance().stopMonitor(new WeakReference<>(ac));
        // The monitor stop is queued before the listener is cleared.
        HeScreenShotEventDispatcher.getInstance().setScreenShotListener(null);
    }
}
