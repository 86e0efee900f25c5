/*
 * Declares the bluetooth channel, which supplies only a basic adapter class; it overrides no
 * account, pay or UI adapter getter.
 */
package com.misarel.hei.channel;

import com.misarel.hei.adapter.ChannelAdapterBase;
import com.misarel.hei.basic.BasicAdapterBluetooth;

/**
 * Headset monitoring; only the basic adapter.
 */
public class ChannelAdapterBluetooth extends ChannelAdapterBase {
    @Override
    public String getChannelName() {
        return "bluetooth";
    }

    @Override
    public String getClassName() {
        return "Bluetooth";
    }

    @Override
    public Class<?> getBasicAdapterClass() { return BasicAdapterBluetooth.class; }
}
