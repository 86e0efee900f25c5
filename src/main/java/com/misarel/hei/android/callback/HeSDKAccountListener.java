package com.misarel.hei.android.callback;

/**
 * The game's listener for the parental PIN, age and region requests. code is 1 on success, 0 on
 * failure; result is the server's reply or the failure text.
 */
public interface HeSDKAccountListener {
    void onGetEmailCode(int code, String result, long expireTime, long cooldownTime);

    void onSavePin(int code, String result, String pin);

    void onVerifyPin(int code, String result);

    void onResetPin(int code, String result, String pin);

    void onGetMail(int code, String result, String mail);

    void onReportUserAge(int code, String result, boolean parentalControls, String remainingMonthlyAmount);

    void onQueryAge(int code, String result, boolean parentalControls, String remainingMonthlyAmount);

    void onFetchUserRegionInfo(int code, String result, int age, String country, boolean reported);
}
