package com.misarel.hei.android.constants;

/**
 * The login channel a verification code belongs to.
 */
public enum HeLoginChannel {
}
