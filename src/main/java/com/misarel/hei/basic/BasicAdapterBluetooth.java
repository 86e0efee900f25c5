/*
 * Tracks whether audio goes to a loudspeaker, a wired headset or a Bluetooth headset, and stores
 * this in HeSDKBaseInfo as headset type 0, 1 or 2. Each connect or disconnect is also forwarded to
 * a core helper class found by reflection. In onCreate, one AudioDeviceCallback is registered on
 * the application's audio manager. Its events update a static set of connected device types and
 * call reportHeadState, which logs and then calls callBack. A static headset-plug receiver,
 * registered by getStatus and unregistered in onDestroy, makes the same reports.
 */
package com.misarel.hei.basic;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import com.misarel.hei.adapter.function.BasicAdapterBase;
import com.misarel.hei.android.HeSDKBaseInfo;
import com.misarel.hei.android.utils.HeLog;

import java.lang.reflect.Method;
import java.util.HashSet;

public class BasicAdapterBluetooth extends BasicAdapterBase {
    private static final String TAG = "[BasicBluetooth] ";
    /**
     * True while headSetReceiver is registered, so a repeat getStatus call registers nothing and
     * onDestroy unregisters only once.
     */
    private static boolean isRegist = false;
    private static final BroadcastReceiver headSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                if (intent.hasExtra("state")) {
                    // A state of 0 means unplugged and 1 means plugged; any other value is
                    // ignored. The hasExtra check keeps the default 0 from being read as an
                    // unplug.
                    if (intent.getIntExtra("state", 0) == 0) {
                        HeSDKBaseInfo.getInstance().setHeadSetType(0);
                        HeLog.d(TAG + "ACTION_HEADSET_PLUG: 外放");
                        reportHeadState(0, "unknow", "open");
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        HeSDKBaseInfo.getInstance().setHeadSetType(1);
                        HeLog.d(TAG + "ACTION_HEADSET_PLUG: 耳机");
                        reportHeadState(1, "wiredHeadset", "wiredHeadset connect");
                    }
                }
            } else if ("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED".equals(intent.getAction())) {
                BluetoothAdapter.getDefaultAdapter();
            }
        }
    };
    
    @Override
    public void onCreateApplication(Application app) {
        
    }
    
    @Override
    public void attachBaseContextApplication(Application app, Context base) {
        
    }
    
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        
    }
    private static void getStatus(Activity activity) {
        if (isRegist) {
            return;
        }
        isRegist = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        activity.registerReceiver(headSetReceiver, filter);
    }
    
    public static void reportHeadState(int state, String type, String info) {
        HeLog.d(TAG + "上报: State: " + state + "  Type:" + type + "  Info:" + info);
        // Every report ends here, whether from the receiver or the audio callback. State 1 means
        // connected and 0 disconnected, and hardType is unknow, wiredHeadset or bluetooth.
        callBack(state, type);
    }
    
    public static void callBack(final int state, final String hardType) {
        try {
            // The helper is looked up by name at run time. If the class or its
            // processBluetooth(int, String) method is missing, or construction fails, the
            // exception is logged and the report goes no further. A new helper instance is made
            // for each report.
            Class<?> helperClass = Class.forName("com.misarel.hei.android.helper.HeSDKHardwareHelper");
            Method processBluetooth = helperClass.getMethod("processBluetooth", int.class, String.class);
            Object helper = helperClass.newInstance();
            processBluetooth.invoke(helper, state, hardType);
        } catch (Exception e) {
            HeLog.e(TAG, "包体异常，同步Core蓝牙信息失败", e);
        }
    }
    
    @Override
    public void onCreate(Activity activity) {
        getAndroidMStatus(activity);
    }
    
    private static void getAndroidMStatus(Activity activity) {
        // One callback for the app, on the application's audio manager, however many activities
        // are created. The set then holds the types of the devices connected since it was
        // registered.
        AudioManager audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Compared by identity: a later onCreate that gets the same audio manager instance returns
        // here, so no second callback is added.
        if (audioManager == callbackAudioManager) {
            return;
        }
        callbackAudioManager = audioManager;
        // Cleared before registering because the system calls onAudioDevicesAdded at once with the
        // devices already connected, which refills the set.
        connectedTypes.clear();
        audioManager.registerAudioDeviceCallback(new AudioDeviceCallback() {
            @Override
            public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
                // For example, a batch holding a wired headset and then an A2DP device reports
                // state 1 twice and leaves type 2; the reverse order leaves type 1.
                for (AudioDeviceInfo device : addedDevices) {
                    HeLog.d(TAG + "onAudioDevicesAdded: " + device.getType());
                    int type = device.getType();
                    connectedTypes.add(type);
                    // Within one batch, the last matching device decides the type.
                    if (type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                        HeSDKBaseInfo.getInstance().setHeadSetType(2);
                        reportHeadState(1, "bluetooth", "bluetooth headset connect");
                    } else if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                        HeSDKBaseInfo.getInstance().setHeadSetType(1);
                        reportHeadState(1, "wiredHeadset", "wiredHeadset  connect");
                    }
                }
                // Runs once per batch, after the loop. If no headset type is in the set, the type
                // is reset to 0, so a batch of only other devices clears an earlier headset type.
                if (!connectedTypes.contains(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) && !connectedTypes.contains(AudioDeviceInfo.TYPE_BLUETOOTH_SCO)
                        && !connectedTypes.contains(AudioDeviceInfo.TYPE_WIRED_HEADSET)) {
                    HeSDKBaseInfo.getInstance().setHeadSetType(0);
                }
            }

            @Override
            public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
                for (AudioDeviceInfo device : removedDevices) {
                    HeLog.d(TAG + "removedDevices: " + device.getType());
                    int type = device.getType();
                    connectedTypes.remove(type);

                    // Each removed headset device reports state 0, and the type falls back to a
                    // headset that is still connected, else to 0.
                    if (type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                        // For example, with both A2DP and a wired headset connected, removing A2DP
                        // leaves only the wired type in the set. The type becomes 1, yet state 0
                        // is still reported for bluetooth.
                        HeSDKBaseInfo.getInstance().setHeadSetType(connectedTypes.contains(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) || connectedTypes.contains(AudioDeviceInfo.TYPE_BLUETOOTH_SCO)
                                ? 2 : connectedTypes.contains(AudioDeviceInfo.TYPE_WIRED_HEADSET) ? 1 : 0);
                        reportHeadState(0, "bluetooth", "bluetooth headset disConnect");
                    } else if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                        HeSDKBaseInfo.getInstance().setHeadSetType(connectedTypes.contains(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) || connectedTypes.contains(AudioDeviceInfo.TYPE_BLUETOOTH_SCO)
                                ? 2 : connectedTypes.contains(AudioDeviceInfo.TYPE_WIRED_HEADSET) ? 1 : 0);
                        reportHeadState(0, "wiredHeadset", "wiredHeadset  disConnect");
                    }
                }
            }
        }, null);
    }
    
    @Override
    public void onStart(Activity activity) {
    
    }
    
    @Override
    public void onStop(Activity activity) {
    
    }
    
    @Override
    public void onResume(Activity activity) {
    }
    
    @Override
    public void onPause(Activity activity) {
    
    }
    
    @Override
    public void onRestart(Activity activity) {
    
    }
    
    @Override
    public void onDestroy(Activity activity) {
        // Unregisters only when getStatus registered the receiver; the audio device callback stays
        // registered.
        if (isRegist) {
            isRegist = false;
            activity.unregisterReceiver(headSetReceiver);
        }
    }
    
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }
    
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
    
    /**
     * Device types currently connected, as seen by the callback. Because it is a set, two devices
     * of one type count once, and removing either removes the type.
     */
    private static final HashSet<Integer> connectedTypes = new HashSet<>();
    /**
     * The audio manager that holds the callback; it stays null until the first onCreate.
     */
    private static AudioManager callbackAudioManager;
}
