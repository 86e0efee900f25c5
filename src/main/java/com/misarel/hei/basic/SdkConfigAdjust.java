package com.misarel.hei.basic;

/**
 * The Adjust keys of the SDK's config file.
 */
public class SdkConfigAdjust {
    public static final String APPTOKEN = "adjust_app_token";
    public static final String ENV = "adjust_environment";
    public static final String LEVEL = "adjust_log_level";
}
