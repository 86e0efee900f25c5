package com.misarel.hei.net.callback;

/**
 * The answer of an SDK request: SUCCESS with the reply's data, or FAILED.
 */
public interface HeSDKNetCallback {

    enum ResultCode {
        SUCCESS(0),
        FAILED(1);

        private final int value;

        ResultCode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    void onResult(ResultCode resultCode, String result);
}
