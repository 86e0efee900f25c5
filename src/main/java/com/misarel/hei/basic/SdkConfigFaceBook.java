package com.misarel.hei.basic;

/**
 * The Facebook channel's names, and the app id and extra permissions read from the config at app
 * create.
 */
public class SdkConfigFaceBook {
    public static final String CHANNEL_NAME = "facebook";
    public static final String CLASS_NAME = "FaceBook";
    public static final String KEY_APP_ID = "facebook_app_id";
    public static final String KEY_CLIENT_TOKEN = "facebook_client_token";
    public static final String KEY_PERMISSIONS = "facebook_permissions";
    public static String APP_ID = "";
    /**
     * Extra read permissions, comma separated.
     */
    public static String Permissions = "";
}
