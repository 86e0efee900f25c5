package com.misarel.hei.android.callback;

/**
 * The anti-addiction part of the game's SdkCallback.
 */
public interface AntiAddictionCallback {
}
