/*
 * Holds one process-wide huawei channel id in a lazily created singleton. The id starts empty and
 * is volatile, so a set on one thread is seen by later gets on others.
 */
package com.misarel.gsp.android;

/**
 * Install attribution the data collection keeps for the app.
 */
public class GspMetaInfo {
    private volatile String huaweiChannelId = "";

    private static class Holder {
        private static final GspMetaInfo INSTANCE = new GspMetaInfo();
    }

    public static GspMetaInfo getInstance() {
        return Holder.INSTANCE;
    }

    public String getHuaweiChannelId() {
        return huaweiChannelId;
    }

    public void setHuaweiChannelId(String huaweiChannelId) {
        this.huaweiChannelId = huaweiChannelId;
    }
}
