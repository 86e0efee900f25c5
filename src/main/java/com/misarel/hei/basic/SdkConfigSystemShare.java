/*
 * Holds the name of the system share channel.
 */
package com.misarel.hei.basic;

public class SdkConfigSystemShare {
    public static final String CHANNEL_NAME = "SystemShare";
}
