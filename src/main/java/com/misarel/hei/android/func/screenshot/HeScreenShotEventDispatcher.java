/*
 * One shared instance holds the game's listener and the path last reported, so repeated media
 * store notices for one image give only a single onShot. The caller passes the changed
 * collection's uri, an activity for its content resolver, and the time the monitor began. A failed
 * read goes to the listener's onShotFailed; other rejections end silently.
 */
package com.misarel.hei.android.func.screenshot;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.misarel.hei.android.log.Logger;

import java.util.Locale;

/**
 * Turns media store changes into the game's screenshot events: the newest image of the changed
 * collection is reported once, when it was added since the monitor started and its path or name
 * marks it as a screenshot.
 */
public class HeScreenShotEventDispatcher implements Logger {
    /**
     * Matched as substrings of the lowercased path and name, so "Screenshot_01.png" matches
     * through "screenshot".
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screencap", "screen_cap", "截屏"};
    /**
     * The order is fixed: handleMediaContentChange reads the columns by index 0, 1 and 2.
     */
    private static final String[] PROJECTION = {MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_ADDED};

    private HeScreenShotListener screenShotListener;
    /**
     * Path of the last image reported; a second change notice for that same image is dropped.
     */
    private String lastPath;

    private static class SingletonHolder {
        private static final HeScreenShotEventDispatcher INSTANCE = new HeScreenShotEventDispatcher();
    }

    public static HeScreenShotEventDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setScreenShotListener(HeScreenShotListener screenShotListener) {
        this.screenShotListener = screenShotListener;
    }

    public void handleScreenShotFailed(String msg) {
        if (screenShotListener != null) {
            screenShotListener.onShotFailed(msg);
        }
    }

    /**
     * startListenTime is in milliseconds; DATE_ADDED is in seconds.
     */
    public void handleMediaContentChange(Uri contentUri, Activity activity, long startListenTime) {
        // Without a listener nothing is queried, since no result could be delivered.
        if (activity == null || screenShotListener == null) {
            return;
        }
        String path;
        String name;
        long dateAdded;
        // Sorted by DATE_ADDED descending, so the first row is the newest image in the collection.
        try (Cursor cursor = activity.getContentResolver().query(contentUri, PROJECTION, null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            path = cursor.getString(0);
            name = cursor.getString(1);
            dateAdded = cursor.getLong(2);
        } catch (Exception e) {
            // Any failure while querying or reading the row counts as a failed shot, and nothing
            // else is reported.
            debug(e::toString);
            handleScreenShotFailed("读取截屏失败");
            return;
        }
        // Seconds are compared: startListenTime 5,000,500 ms truncates to 5,000 s, so an image
        // added at 4,999 s is skipped and one at 5,000 s passes.
        if (dateAdded < startListenTime / 1000 || path == null || path.equals(lastPath)
                || !(isScreenShot(path) || isScreenShot(name))) {
            return;
        }
        // Set before the listener runs, so a notice arriving during onShot already sees this path.
        lastPath = path;
        info(() -> "screen shot " + path);
        screenShotListener.onShot(path);
    }

    private static boolean isScreenShot(String text) {
        if (text == null) {
            return false;
        }
        // Locale.US keeps lowercasing the same on every device; some locales map letters such as
        // "I" differently.
        String lower = text.toLowerCase(Locale.US);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
