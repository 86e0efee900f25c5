/*
 * Holds the SDK's configuration as a singleton of strings that stay empty until load copies them
 * from the assets config through PropertiesUtils. Channels, server and advert settings come from
 * that file. The anti-addiction key is fixed at build time, and language and country are read from
 * the default Locale on every call.
 */
package com.misarel.hei.android;

import android.content.Context;

import com.misarel.hei.android.utils.PropertiesUtils;
import com.misarel.hei.core.BuildConfig;

import java.util.Locale;

/**
 * The SDK's config, read from the config file at SDK start. Language and country are the device's.
 */
public class HeSDKBuilder {
    private String channels = "";
    private String appId = "";
    private String serverNode = "";
    private String lang = "";
    private String advert = "";
    private String videoSlotId = "";
    private String interstitialSlotId = "";

    private static class Holder {
        private static final HeSDKBuilder INSTANCE = new HeSDKBuilder();
    }

    public static HeSDKBuilder getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Every getter below returns "" until this has run once.
     */
    public void load(Context context) {
        PropertiesUtils config = PropertiesUtils.getInstance();
        channels = config.getBasicConfigValueFromAssets(context, "channels");
        appId = config.getBasicConfigValueFromAssets(context, "appId");
        serverNode = config.getBasicConfigValueFromAssets(context, "serverNode");
        lang = config.getBasicConfigValueFromAssets(context, "lang");
        advert = config.getBasicConfigValueFromAssets(context, "advert");
        videoSlotId = config.getBasicConfigValueFromAssets(context, "advert_video_slot");
        interstitialSlotId = config.getBasicConfigValueFromAssets(context, "advert_interstitial_slot");
    }

    /**
     * The configured channel class names, for example "Adjust,FaceBook".
     */
    public String[] getChannels() {
        // The empty check matters because "".split returns one empty element. The regex removes
        // spaces around commas only, so "Adjust , FaceBook" gives [Adjust, FaceBook], while "
        // Adjust" keeps its leading space and a trailing comma adds nothing.
        return channels.isEmpty() ? new String[0] : channels.split("\\s*,\\s*");
    }

    public String getAppId() {
        return appId;
    }

    public String getServerNode() {
        return serverNode;
    }

    public String getLang() {
        return lang;
    }

    public String getAdvert() {
        return advert;
    }

    public String getVideoSlotId() {
        return videoSlotId;
    }

    public String getInterstitialSlotId() {
        return interstitialSlotId;
    }

    public String getAntiAddictionKey() {
        return BuildConfig.ANTI_ADDICTIONO_KEY;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
