/*
 * Describes the Adjust channel to ChannelAdapterBase through a lowercase channel name, a
 * capitalised class name, the basic and analytic adapter classes, and a fixed SDK version string.
 */
package com.misarel.hei.channel;

import com.misarel.hei.adapter.ChannelAdapterBase;
import com.misarel.hei.analytic.AnalyticAdapterAdjust;
import com.misarel.hei.basic.BasicAdapterAdjust;

public class ChannelAdapterAdjust extends ChannelAdapterBase {
    @Override
    public String getChannelName() {
        return "adjust";
    }

    @Override
    public String getClassName() {
        return "Adjust";
    }

    @Override
    public Class<?> getBasicAdapterClass() { return BasicAdapterAdjust.class; }

    @Override
    public Class<?> getAnalyticAdapterClass() { return AnalyticAdapterAdjust.class; }

    /**
     * This version string is hard-coded here rather than read from the Adjust SDK at runtime.
     */
    @Override
    public String getSDKVersion() {
        return "1.0.11";
    }
}
