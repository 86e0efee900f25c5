package com.misarel.hei.android.okhttp.listener;

import com.misarel.hei.android.okhttp.util.Parameter;

/**
 * Sees, and may change, each request's parameters before they are sent.
 */
public interface ParameterInterceptListener {
    void onIntercept(String url, Parameter parameter);
}
