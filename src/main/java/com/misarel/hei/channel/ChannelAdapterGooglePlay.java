/*
 * Declares the googleplay channel and returns the classes, not instances, of its basic, account,
 * pay and UI adapters. UIAdapterGooglePlay handles results carrying the account adapter's
 * PLAY_SERVICES_RESOLUTION_REQUEST, and the pay adapter keeps the billing connection.
 */
package com.misarel.hei.channel;

import com.misarel.hei.account.AccountAdapterGooglePlay;
import com.misarel.hei.adapter.ChannelAdapterBase;
import com.misarel.hei.basic.BasicAdapterGooglePlay;
import com.misarel.hei.pay.PayAdapterGooglePlay;
import com.misarel.hei.ui.UIAdapterGooglePlay;

/**
 * Google sign-in, Play Billing and the Play Services resolution result.
 */
public class ChannelAdapterGooglePlay extends ChannelAdapterBase {
    @Override
    public String getChannelName() {
        // BasicAdapterGooglePlay looks the channel up by this lowercase name.
        return "googleplay";
    }

    @Override
    public String getClassName() {
        // Capitalized, unlike the channel name above.
        return "GooglePlay";
    }

    @Override
    public Class<?> getBasicAdapterClass() { return BasicAdapterGooglePlay.class; }

    @Override
    public Class<?> getAccountAdapterClass() { return AccountAdapterGooglePlay.class; }

    @Override
    public Class<?> getPayAdapterClass() { return PayAdapterGooglePlay.class; }

    @Override
    public Class<?> getUIAdapterClass() { return UIAdapterGooglePlay.class; }
}
