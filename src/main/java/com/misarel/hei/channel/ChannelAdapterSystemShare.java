/*
 * Describes the Android system share channel to ChannelAdapterBase, pairing a basic adapter with
 * ShareAdapterAndroidSystem. It defines no account or analytic adapter class of its own.
 */
package com.misarel.hei.channel;

import com.misarel.hei.adapter.ChannelAdapterBase;
import com.misarel.hei.basic.BasicAdapterSystemShare;
import com.misarel.hei.basic.SdkConfigSystemShare;
import com.misarel.hei.share.ShareAdapterAndroidSystem;

public class ChannelAdapterSystemShare extends ChannelAdapterBase {

    /**
     * The lowercase form of CHANNEL_NAME is returned here, while the class name and share types
     * use the constant unchanged, so these values can differ only in letter case.
     */
    @Override
    public String getChannelName() {
        return SdkConfigSystemShare.CHANNEL_NAME.toLowerCase();
    }

    @Override
    public String getClassName() {
        return SdkConfigSystemShare.CHANNEL_NAME;
    }

    /**
     * The share type is the raw channel name instead of a ShareType enum name.
     */
    @Override
    public String getShareTypes(){
        return SdkConfigSystemShare.CHANNEL_NAME;
    }

    @Override
    public Class<?> getBasicAdapterClass() { return BasicAdapterSystemShare.class; }

    @Override
    public Class<?> getShareAdapterClass(){
        return ShareAdapterAndroidSystem.class;
    }

    @Override
    public String getSDKVersion() {
        return "1.0.8";
    }
}
