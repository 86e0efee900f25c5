/*
 * Describes the Facebook channel to ChannelAdapterBase, naming the basic, account, analytic and
 * share adapter classes it uses. The channel and class names come from SdkConfigFaceBook
 * constants, so the names defined there stay the single source for both.
 */
package com.misarel.hei.channel;

import com.misarel.hei.account.AccountAdapterFaceBook;
import com.misarel.hei.adapter.ChannelAdapterBase;
import com.misarel.hei.adapter.constants.ShareType;
import com.misarel.hei.analytic.AnalyticAdapterFacebook;
import com.misarel.hei.basic.BasicAdapterFaceBook;
import com.misarel.hei.basic.SdkConfigFaceBook;
import com.misarel.hei.share.ShareAdapterFaceBook;

public class ChannelAdapterFaceBook extends ChannelAdapterBase {
    @Override
    public String getChannelName() {
        return SdkConfigFaceBook.CHANNEL_NAME;
    }

    @Override
    public String getClassName() {
        return SdkConfigFaceBook.CLASS_NAME;
    }

    /**
     * The share type string is the ShareType enum constant's name, so renaming that constant
     * changes the value returned here.
     */
    @Override
    public String getShareTypes() {
        return ShareType.Facebook.name();
    }

    @Override
    public Class<?> getBasicAdapterClass() {
        return BasicAdapterFaceBook.class;
    }

    @Override
    public Class<?> getAccountAdapterClass() {
        return AccountAdapterFaceBook.class;
    }

    @Override
    public Class<?> getAnalyticAdapterClass() {
        return AnalyticAdapterFacebook.class;
    }

    @Override
    public Class<?> getShareAdapterClass() {
        return ShareAdapterFaceBook.class;
    }

    /**
     * This returns the literal "unspecified" instead of a version number, so callers comparing
     * versions get no numeric value for this channel.
     */
    @Override
    public String getSDKVersion() {
        return "unspecified";
    }
}
