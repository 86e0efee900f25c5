package com.misarel.hei.channel;

import com.misarel.hei.adapter.ChannelAdapterBase;
import com.misarel.hei.advert.AdvertAdapterLocalAd;

/**
 * STAND-IN: registers the stand-in ad network (AdvertAdapterLocalAd) as the channel "localad", the
 * advert code of the config. A real game links its ad network's channel instead.
 */
public class ChannelAdapterLocalAd extends ChannelAdapterBase {
    @Override
    public String getChannelName() {
        return "localad";
    }

    @Override
    public Class<?> getAdvertAdapterClass() { return AdvertAdapterLocalAd.class; }
}
