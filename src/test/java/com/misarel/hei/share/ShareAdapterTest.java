/*
 * Checks two share channels through their share adapters, recording HeSDKResultCallback calls. The
 * system share should start a chooser for result that wraps a send intent, with the text and URL
 * joined by a space. Passing its result to HeSDK.onActivityResult should give onResult 1. The
 * Facebook share should start FacebookActivity, and its cancel result should give onResult 2.
 */
package com.misarel.hei.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.internal.NativeProtocol;
import com.misarel.hei.TestSdk;
import com.misarel.hei.adapter.ChannelAdapterFactory;
import com.misarel.hei.adapter.callback.HeSDKResultCallback;
import com.misarel.hei.adapter.entity.ShareInfo;
import com.misarel.hei.android.open.HeSDK;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareAdapterTest {
    private final List<String> calls = TestSdk.calls();
    private final ShareInfo info = new ShareInfo();
    private Activity activity;

    @Before
    public void setUp() {
        activity = TestSdk.start();
        info.setText("Come and play");
        info.setUrl("https://game.example/invite");
    }

    private void share(String channel) {
        // Looks up the named channel's share adapter and shares the same info each time, recording
        // the callback into calls.
        ChannelAdapterFactory.getInstance().getChannelAdapter(channel).getShareAdapter()
                .shareTo(activity, info, TestSdk.recorder(HeSDKResultCallback.class, calls));
    }

    @Test
    public void systemShareOpensTheChooserAndHearsItsResult() {
        share("systemshare");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text and the URL are joined by a single space.
        assertEquals("Come and play https://game.example/invite", send.getStringExtra(Intent.EXTRA_TEXT));

        // Sends back the request code the share started with, so the result comes through HeSDK to
        // the adapter that opened the chooser.
        HeSDK.onActivityResult(activity, started.requestCode, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("onResult 1 share done"), calls);
    }

    @Test
    public void facebookShareOpensTheDialogAndHearsTheCancel() {
        // Only this test grants INTERNET before sharing; the system share test runs without it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        share("facebook");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());

        // What the Facebook activity sends back when the user closes the dialog.
        Intent cancelled = NativeProtocol.createProtocolResultIntent(started.intent, null, new FacebookOperationCanceledException());
        // A cancelled result carrying the cancel exception is expected to map to code 2.
        HeSDK.onActivityResult(activity, started.requestCode, Activity.RESULT_CANCELED, cancelled);
        assertEquals(Arrays.asList("onResult 2 share cancel"), calls);
    }
}
