package com.misarel.hei.android.okhttp.listener;

/**
 * Sees each reply before the caller; what it returns is what the caller gets.
 */
public interface ResponseInterceptListener {
    String onIntercept(String url, String response);
}
