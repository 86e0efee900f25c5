/*
 * Interface through which ad code reports events and errors, each as an integer code with a
 * message.
 */
package com.misarel.hei.adapter.callback;

public interface AdSDKCallback {
    void onEvent(int event, String msg);

    void onAdError(int error, String msg);
}
