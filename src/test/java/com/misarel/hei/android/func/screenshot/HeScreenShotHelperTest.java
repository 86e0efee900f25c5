/*
 * Checks the screenshot monitor against a fake media provider that serves rows from a static list.
 * Each addImage appends a row and notifies the images URI, and the listener records onShot or
 * onShotFailed calls. The test expects a new image in a screenshot folder to be reported once, and
 * camera photos, old screenshots and changes after stop to be ignored. Without the media read
 * permission, starting the monitor should report a failure.
 */
package com.misarel.hei.android.func.screenshot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.misarel.hei.TestSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeScreenShotHelperTest {
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Static because Robolectric creates MediaProvider from its class, so the test can reach it
     * only through static state. setUp clears it.
     */
    private static final List<Object[]> images = new ArrayList<>();
    private final List<String> calls = TestSdk.calls();
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private Activity activity;

    /**
     * The device's images: path, name and seconds added, newest first.
     */
    public static class MediaProvider extends TestSdk.QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row has three values: path, name and seconds added. MatrixCursor.addRow throws
            // when the row length differs from the projection, so the monitor's query has to ask
            // for exactly three columns in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Walking the list backwards puts the most recently added row first.
            for (int i = images.size() - 1; i >= 0; i--) {
                cursor.addRow(images.get(i));
            }
            return cursor;
        }
    }

    @Before
    public void setUp() {
        images.clear();
        activity = TestSdk.start();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        HeScreenShotHelper.getInstance().setListener(new HeScreenShotListener() {
            @Override
            protected void onShot(String imagePath) {
                calls.add("onShot " + imagePath);
            }

            @Override
            protected void onShotFailed(String msg) {
                calls.add("onShotFailed " + msg);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        HeScreenShotHelper.getInstance().stopScreenShotMonitor(activity);
        // Waits until the observer is really gone, so the next test starts with no listener
        // registered.
        TestSdk.await(() -> shadowOf(resolver).getContentObservers(IMAGES).isEmpty());
    }

    private void start() throws Exception {
        HeScreenShotHelper.getInstance().startScreenShotMonitor(activity);
        TestSdk.await(() -> !shadowOf(resolver).getContentObservers(IMAGES).isEmpty());
    }

    private void addImage(String path, long secondsAdded) throws Exception {
        // The name is the text after the last slash, for example "Screenshot_1.png".
        images.add(new Object[]{path, path.substring(path.lastIndexOf('/') + 1), secondsAdded});
        resolver.notifyChange(IMAGES, null);
        TestSdk.await(() -> true);
    }

    @Test
    public void aNewScreenshotReachesTheListenerOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        start();
        // One second ahead, so the added time is not earlier than the moment the monitor started.
        long now = System.currentTimeMillis() / 1000 + 1;
        addImage("/sdcard/Pictures/Screenshots/Screenshot_1.png", now);
        // A second notification while the same image is newest must not cause a second onShot.
        resolver.notifyChange(IMAGES, null);
        TestSdk.await(() -> true);
        // A camera path and a screenshot added an hour earlier are both expected to be ignored.
        addImage("/sdcard/DCIM/Camera/IMG_2.jpg", now);
        addImage("/sdcard/Pictures/Screenshots/Screenshot_0.png", now - 3600);
        assertEquals(Arrays.asList("onShot /sdcard/Pictures/Screenshots/Screenshot_1.png"), calls);

        HeScreenShotHelper.getInstance().stopScreenShotMonitor(activity);
        TestSdk.await(() -> shadowOf(resolver).getContentObservers(IMAGES).isEmpty());
        // With the observer removed, a fresh screenshot no longer reaches the listener.
        addImage("/sdcard/Pictures/Screenshots/Screenshot_3.png", now);
        assertEquals(1, calls.size());
    }

    @Test
    public void withoutTheReadPermissionTheListenerHearsTheFailure() throws Exception {
        start();
        // The failure arrives asynchronously, because this test never grants the permission.
        TestSdk.await(() -> !calls.isEmpty());
        assertEquals(Arrays.asList("onShotFailed 获取截屏需要读取存储权限"), calls);
    }
}
