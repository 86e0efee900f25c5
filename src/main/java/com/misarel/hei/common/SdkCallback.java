/*
 * Declares the callbacks through which SDK results reach the game: login, account switching and
 * binding, payment and order queries, verification codes, real-name checks, device states such as
 * battery, headset, NFC, GPS, IP and network, and web, share, scan and download results. Many
 * methods take an int result or state code first, followed by message or extra strings.
 */
package com.misarel.hei.common;

import com.misarel.hei.adapter.entity.UserInfo;
import com.misarel.hei.android.callback.AntiAddictionCallback;
import com.misarel.hei.android.constants.HeLoginChannel;

/**
 * Because it extends AntiAddictionCallback, an implementation must also provide that interface's
 * methods.
 */
public interface SdkCallback extends AntiAddictionCallback {
    void onQueryAllProducts(int resultCode,String resultXml);
    void onLogout(int resultCode);
    void onExit(int resultCode,boolean isDirectExit);
    void onLogin(int resultCode, String resultMesage, String userName, String token);
    void onQueryMissOrder(int resultCode,String resultMessage);
    void onSwitchAccount(int resultCode, String resultMessage, String userName, String token);
    void onSwitchSDKAccount(int resultCode, String resultMessage, String userName, String token);
    /**
     * resultCode and payStatus arrive as separate ints, so an implementer needs to read both, not
     * only the first.
     */
    void onPayResult(int resultCode,int payStatus,String productXmlInfo,String resultMessage,String extraInfo);
    void onQueryPurchaseHistory(int resultCode, String resultMessage);
    void onABTestResult(int code, String message, String extra);

    void onBindAccount(int resultCode,String channelName,String message,String extra);

    void onDialogClickResult(int dialogId,int which);

    /**
     * The verification-code callbacks take a HeLoginChannel first instead of a result code, and
     * onGetVerifyCode also carries cdTime and codeType.
     */
    void onVerifyCode(HeLoginChannel channel, String verifyCode, int resultCode, UserInfo userInfo, String message);

    void onGetVerifyCode(HeLoginChannel channel, String subChannel, int resultCode, String message, int cdTime,int codeType);

    /**
     * The three real-name callbacks share cancelable, resultCode, age and authState, and
     * onQueryRealName adds an authInfo string.
     */
    void onRealNameVerification(boolean cancelable,int resultCode,int age,int authState);

    void onVerifiedResult(boolean cancelable,int resultCode,int age,int authState);

    void onQueryRealName(boolean cancelable,int resultCode,int age,String authInfo,int authState);

    void onNotificationResult(String result);

    void onRequestPermissionResult(int requestCode, String result);

    void onAuthResult(int authCode, String authExt);

    void onBatteryEntityDidChangeResult(int chargeState, String batteryState, boolean isCharging, String extJson);

    void onHeadsetResult(int state, String type);

    void onAuditResult(int code, String result, String auditId, String extJson);

    void onNfcInfoResult(int state, String nfcInfo);

    void onGpsInfoResult(int gpsStatus, String gpsInfo);

    void onIpInfoResult(int ipStatus, String ipInfo);

    void onNetWorkResult(int state, String netInfo);

    /**
     * OnFetchMobileCode and OnABBatchTestResult start with a capital letter, and implementations
     * must use these exact names to override them.
     */
    void OnFetchMobileCode(int code, String mobile, int cdTime, int msgType);

    void OnABBatchTestResult(int ret, String testId, String data);

    void onOpenWebResult(int code, String url);

    void onLimitNotify(String type);

    /**
     * Progress is passed as two long sizes, so values beyond the int range still fit.
     */
    void onDownloadResult(int code, long fileSize, long currentSize);

    void onScreenshotResult(int code, String path, String extJson);

    void onScreenRecordingResult(int code, String path, String extJson);

    void onShareResult(int code, String data);

    void onScanCodeResult(int code, String data);

    void onScanCodeLoginResult(int code, String data);
    void onDownloadFinish(int type);
}
