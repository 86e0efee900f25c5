package com.misarel.hei.android;

/**
 * Device state the SDK keeps for the game. Headset type: 0 none, 1 wired, 2 bluetooth.
 */
public class HeSDKBaseInfo {
    private volatile int headSetType;

    private static class Holder {
        private static final HeSDKBaseInfo INSTANCE = new HeSDKBaseInfo();
    }

    public static HeSDKBaseInfo getInstance() {
        return Holder.INSTANCE;
    }

    public int getHeadSetType() {
        return headSetType;
    }

    public void setHeadSetType(int headSetType) {
        this.headSetType = headSetType;
    }
}
