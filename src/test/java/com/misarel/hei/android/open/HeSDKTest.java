/*
 * Checks SDK startup and lifecycle forwarding. TestSdk.start should create the configured channels
 * in order with Google Play account, UI and pay adapters, and a channel with no adapter class
 * should be skipped. Adjust should start in sandbox mode with verbose logging. Headset device
 * changes should update HeSDKBaseInfo and reach the SdkCallback, and billing should connect and
 * disconnect along with the activity. Many checks wait for log lines through TestSdk.logged or
 * ShadowLog.
 */
package com.misarel.hei.android.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.util.Log;

import com.adjust.sdk.AdjustFactory;
import com.misarel.hei.TestSdk;
import com.misarel.hei.account.AccountAdapterGooglePlay;
import com.misarel.hei.adapter.ChannelAdapterBase;
import com.misarel.hei.adapter.ChannelAdapterFactory;
import com.misarel.hei.android.HeSDKBaseInfo;
import com.misarel.hei.common.SdkCallback;
import com.misarel.hei.pay.PayAdapterGooglePlay;
import com.misarel.hei.ui.UIAdapterGooglePlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HeSDKTest {

    /**
     * Returns the names in the factory's order, so assertions on this list also check the creation
     * order.
     */
    private static List<String> channelNames() {
        List<String> names = new ArrayList<>();
        for (ChannelAdapterBase channel : ChannelAdapterFactory.getInstance().getChannelAdapters()) {
            names.add(channel.getChannelName());
        }
        return names;
    }

    @Test
    public void startCreatesTheConfiguredChannelsAndForwardsTheLifecycle() throws Exception {
        TestSdk.start();
        assertEquals(Arrays.asList("adjust", "bluetooth", "googleplay", "facebook", "systemshare", "localad"), channelNames());
        ChannelAdapterBase googlePlay = ChannelAdapterFactory.getInstance().getChannelAdapter("googleplay");
        assertTrue(googlePlay.getAccountAdapter() instanceof AccountAdapterGooglePlay);
        assertTrue(googlePlay.getUIAdapter() instanceof UIAdapterGooglePlay);
        assertTrue(googlePlay.getPayAdapter() instanceof PayAdapterGooglePlay);
        // The activity's onCreate reached the Google Play basic adapter, which connected billing.
        TestSdk.await(() -> TestSdk.logged("billing setup finished"));
    }

    @Test
    public void aChannelMissingFromTheGameIsSkipped() {
        // "Missing" has no adapter and is expected to be dropped without stopping the channels
        // after it.
        ChannelAdapterFactory.getInstance().createChannels(new String[]{"Missing", "Adjust"});
        assertEquals(Arrays.asList("adjust"), channelNames());
    }

    @Test
    public void adjustStartsInTheConfiguredEnvironmentAndLogLevel() throws Exception {
        TestSdk.start();
        // A verbose line shows only once the config's log level "v" has reached Adjust's logger.
        TestSdk.await(() -> {
            AdjustFactory.getLogger().verbose("verbose probe");
            return adjustLogged(Log.WARN, "Sandbox mode") && adjustLogged(Log.VERBOSE, "verbose probe");
        });
        // No error-level Adjust line mentions the App Token.
        assertFalse(adjustLogged(Log.ERROR, "App Token"));
    }

    private static boolean adjustLogged(int level, String text) {
        // Robolectric keeps log items per tag, with the priority in type and the text in msg.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Adjust")) {
            if (item.type == level && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void headsetChangesSetTheTypeAndReachTheGame() {
        List<String> calls = TestSdk.calls();
        HeSDK.setSdkCallback(TestSdk.recorder(SdkCallback.class, calls));
        Activity activity = TestSdk.start();
        // A second activity is created: the change is still reported once.
        HeSDK.onCreate(Robolectric.buildActivity(Activity.class).setup().get());
        ShadowAudioManager audio = shadowOf((AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE));
        AudioDeviceInfo wired = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build();

        // The true argument tells registered device callbacks about the change, and idling the
        // main looper runs those callbacks before the assertions.
        audio.addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build(), true);
        shadowOf(Looper.getMainLooper()).idle();
        // A bluetooth headset sets the type to 2 and is reported to the game as connected (1).
        assertEquals(2, HeSDKBaseInfo.getInstance().getHeadSetType());
        assertEquals(Arrays.asList("onHeadsetResult 1 bluetooth"), calls);

        // A batch without a headset leaves the type and reports nothing.
        audio.addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build(), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, HeSDKBaseInfo.getInstance().getHeadSetType());
        assertEquals(1, calls.size());

        audio.addOutputDevice(wired, true);
        shadowOf(Looper.getMainLooper()).idle();
        // While both are connected, the wired headset wins and the type is 1.
        assertEquals(1, HeSDKBaseInfo.getInstance().getHeadSetType());
        // The bluetooth headset is still connected.
        audio.removeOutputDevice(wired, true);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the wired headset is removed, the type goes back to 2, because bluetooth remains;
        // the game is told that the wired headset went away (0).
        assertEquals(2, HeSDKBaseInfo.getInstance().getHeadSetType());
        assertEquals(Arrays.asList("onHeadsetResult 1 bluetooth", "onHeadsetResult 1 wiredHeadset",
                "onHeadsetResult 0 wiredHeadset"), calls);
    }

    @Test
    public void googlePlayBillingFollowsTheActivity() throws Exception {
        Activity activity = TestSdk.start();
        // No Play Store here: the connection reports BILLING_UNAVAILABLE (3).
        TestSdk.await(() -> TestSdk.logged("billing setup finished 3"));
        // Clearing the log means the next wait can only pass on a new setup line written after
        // onResume.
        ShadowLog.clear();
        HeSDK.onResume(activity);
        TestSdk.await(() -> TestSdk.logged("billing setup finished 3"));
        HeSDK.onDestroy(activity);
        // Checked without waiting, so onDestroy is expected to end the connection before it
        // returns.
        assertTrue(TestSdk.logged("billing connection ended"));

        // A cancelled result for the Play Services resolution request is expected to log that the
        // services are still unavailable.
        HeSDK.onActivityResult(activity, AccountAdapterGooglePlay.PLAY_SERVICES_RESOLUTION_REQUEST, Activity.RESULT_CANCELED, null);
        assertTrue(TestSdk.logged("Google Play Services still unavailable"));
    }
}
