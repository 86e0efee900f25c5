package com.misarel.hei.android.func.devices;

/**
 * 电池电量变化
 */
public interface HeBatteryChangeListener {

    /**
     * 电池电量变化
     */
    void onBatteryChanged(int level, String health, boolean isRepeatWarning, String pluggedStatus);
}
