/*
 * Watches the MediaStore image collections while an activity is monitored. Each change is
 * forwarded to HeScreenShotEventDispatcher with that activity and the time listening began.
 * startMonitor and stopMonitor do their work on the ThreadPoolUtils pool, registering or
 * unregistering one content observer for internal and one for external images. The observers'
 * callbacks run on the main thread through uiHandler. The listening flag makes a repeat start do
 * nothing until a stop has unregistered.
 */
package com.misarel.hei.android.func.screenshot;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.misarel.hei.android.log.Logger;
import com.misarel.hei.android.permissions.HePermissions;
import com.misarel.hei.android.utils.ThreadPoolUtils;

import java.lang.ref.WeakReference;

/**
 * 截屏监视器
 */
public class HeScreenShotMonitor implements Logger {

    /**
     * The last started activity, read by the observers on each change and set to null by
     * stopMonitor.
     */
    private Activity activity;
    private boolean isHasScreenShotListen = false;
    private boolean isHasScreenShotCaptureCallback = false;

    private static class SingletonHolder {
        private static final HeScreenShotMonitor INSTANCE = new HeScreenShotMonitor();
    }

    public static HeScreenShotMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void startMonitor(WeakReference<Activity> weak) {
        ThreadPoolUtils.getInstance().execute(() -> {
            Activity ac = weak.get();
            if (ac == null) return;

            this.activity = ac;

            info(() -> "Activity[" + ac + "]: Try to start screen shot listener: isHasScreenShotListen: " + isHasScreenShotListen + " isHasScreenShotCaptureCallback: " + isHasScreenShotCaptureCallback);

            // Already listening, so a repeat start only replaces the stored activity.
            if (isHasScreenShotListen || isHasScreenShotCaptureCallback) {
                return;
            }

            // A missing permission is reported, but registration is still attempted.
            if (!isHasPermission(ac)) {
                HeScreenShotEventDispatcher.getInstance().handleScreenShotFailed("获取截屏需要读取存储权限");
            }

            try {
                registerObserver(ac);
            } catch (Exception e) {
                debug(e::toString);
                HeScreenShotEventDispatcher.getInstance().handleScreenShotFailed("获取截屏需要读取存储权限");
            }
        });
    }

    public void stopMonitor(WeakReference<Activity> weak) {
        ThreadPoolUtils.getInstance().execute(() -> {
            Activity ac = weak.get();
            if (ac == null) return;

            // Cleared before unregistering, so a change arriving meanwhile may be forwarded with a
            // null activity.
            this.activity = null;

            info(() -> "Activity[" + ac + "]: Try to stop screen shot listener: isHasScreenShotListen: " + isHasScreenShotListen + " isHasScreenShotCaptureCallback: " + isHasScreenShotCaptureCallback);

            if (isHasScreenShotListen) {
                unregisterObserver(ac);
            }
        });
    }

    private MediaContentObserver internalObserver = null;

    private MediaContentObserver externalObserver = null;

    final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Milliseconds when the observers were registered, or 0 while stopped.
     */
    long startListenTime = 0;

    private void registerObserver(Activity ac) {
        internalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, uiHandler);

        externalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, uiHandler);

        startListenTime = System.currentTimeMillis();

        if (internalObserver != null) {
            // Descendant URIs are watched only above Android P, i.e. on API 29 and later.
            ac.getApplicationContext().getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, Build.VERSION.SDK_INT > Build.VERSION_CODES.P, internalObserver);
        }

        if (externalObserver != null) {
            ac.getApplicationContext().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Build.VERSION.SDK_INT > Build.VERSION_CODES.P, externalObserver);
        }

        info(() -> "[" + ac + "] start listen");
        // An exception before this line leaves the flag false, so a later start tries to register
        // again.
        isHasScreenShotListen = true;
    }

    private void unregisterObserver(Activity ac) {
        // Each unregister has its own try block, so a failure on the internal observer does not
        // skip the external one.
        try {
            if (internalObserver != null) {
                ac.getContentResolver().unregisterContentObserver(internalObserver);
            }
        } catch (Exception e) {
            debug(e::toString);
        }
        internalObserver = null;
        try {
            if (externalObserver != null) {
                ac.getContentResolver().unregisterContentObserver(externalObserver);
            }
        } catch (Exception e) {
            debug(e::toString);
        }
        info(() -> "[" + ac + "] Stop listen");
        isHasScreenShotListen = false;
        startListenTime = 0;
    }

    private class MediaContentObserver extends ContentObserver {

        private final Uri contentUri;

        MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Forwards which collection changed, the current activity and the start time. This
            // runs on the main thread because the observer was built with uiHandler.
            HeScreenShotEventDispatcher.getInstance().handleMediaContentChange(contentUri, activity, startListenTime);
        }
    }

    public boolean isHasPermission(Context context) {
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        String permission;
        // For example, an API 33 device running an app that targets SDK 31 falls back to
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        boolean hasPermission = HePermissions.isHasPermission(context, permission);
        if (!hasPermission) {
            debug(() -> "screenShotMonitor no permission: " + " permission: " + permission);
        }
        return hasPermission;
    }
}
