/*
 * Implements the SDK's callback interface by printing each report. Every method passes its own
 * name and all its arguments, in declaration order, to report, and does nothing else. The class
 * keeps no state and returns nothing to the SDK, so the printed lines are its only effect.
 * ExampleApplication installs one instance before the SDK starts, and ExampleRun's output is where
 * these lines appear.
 */
package com.misarel.example;

import com.misarel.hei.adapter.entity.UserInfo;
import com.misarel.hei.android.constants.HeLoginChannel;
import com.misarel.hei.common.SdkCallback;

import java.util.Arrays;

/**
 * The game's SdkCallback: prints what the SDK reports.
 */
public class ExampleSdkCallback implements SdkCallback {

    /**
     * The varargs box primitives into an Object[], and Arrays.toString joins their toString values
     * with ", " inside brackets, printing null as "null". For example, report("onExit", 0, true)
     * prints "SdkCallback.onExit [0, true]".
     */
    private static void report(String name, Object... values) {
        System.out.println("SdkCallback." + name + " " + Arrays.toString(values));
    }

    /**
     * The XML is printed whole on one line, however long.
     */
    @Override public void onQueryAllProducts(int resultCode, String resultXml) { report("onQueryAllProducts", resultCode, resultXml); }
    @Override public void onLogout(int resultCode) { report("onLogout", resultCode); }
    @Override public void onExit(int resultCode, boolean isDirectExit) { report("onExit", resultCode, isDirectExit); }
    @Override public void onLogin(int resultCode, String resultMesage, String userName, String token) { report("onLogin", resultCode, resultMesage, userName, token); }
    @Override public void onQueryMissOrder(int resultCode, String resultMessage) { report("onQueryMissOrder", resultCode, resultMessage); }
    /**
     * onSwitchAccount and onSwitchSDKAccount take the same four values in the same order; only the
     * printed label tells them apart.
     */
    @Override public void onSwitchAccount(int resultCode, String resultMessage, String userName, String token) { report("onSwitchAccount", resultCode, resultMessage, userName, token); }
    @Override public void onSwitchSDKAccount(int resultCode, String resultMessage, String userName, String token) { report("onSwitchSDKAccount", resultCode, resultMessage, userName, token); }
    /**
     * payStatus sits between resultCode and the product XML, so the second number in the printed
     * list is the pay status.
     */
    @Override public void onPayResult(int resultCode, int payStatus, String productXmlInfo, String resultMessage, String extraInfo) { report("onPayResult", resultCode, payStatus, productXmlInfo, resultMessage, extraInfo); }
    @Override public void onQueryPurchaseHistory(int resultCode, String resultMessage) { report("onQueryPurchaseHistory", resultCode, resultMessage); }
    @Override public void onABTestResult(int code, String message, String extra) { report("onABTestResult", code, message, extra); }
    @Override public void onBindAccount(int resultCode, String channelName, String message, String extra) { report("onBindAccount", resultCode, channelName, message, extra); }
    @Override public void onDialogClickResult(int dialogId, int which) { report("onDialogClickResult", dialogId, which); }
    /**
     * channel and userInfo print through their own toString; a null userInfo prints as "null".
     */
    @Override public void onVerifyCode(HeLoginChannel channel, String verifyCode, int resultCode, UserInfo userInfo, String message) { report("onVerifyCode", channel, verifyCode, resultCode, userInfo, message); }
    @Override public void onGetVerifyCode(HeLoginChannel channel, String subChannel, int resultCode, String message, int cdTime, int codeType) { report("onGetVerifyCode", channel, subChannel, resultCode, message, cdTime, codeType); }
    /**
     * onRealNameVerification and onVerifiedResult take the same four values in the same order and
     * differ only in the label.
     */
    @Override public void onRealNameVerification(boolean cancelable, int resultCode, int age, int authState) { report("onRealNameVerification", cancelable, resultCode, age, authState); }
    @Override public void onVerifiedResult(boolean cancelable, int resultCode, int age, int authState) { report("onVerifiedResult", cancelable, resultCode, age, authState); }
    @Override public void onQueryRealName(boolean cancelable, int resultCode, int age, String authInfo, int authState) { report("onQueryRealName", cancelable, resultCode, age, authInfo, authState); }
    @Override public void onNotificationResult(String result) { report("onNotificationResult", result); }
    @Override public void onRequestPermissionResult(int requestCode, String result) { report("onRequestPermissionResult", requestCode, result); }
    @Override public void onAuthResult(int authCode, String authExt) { report("onAuthResult", authCode, authExt); }
    @Override public void onBatteryEntityDidChangeResult(int chargeState, String batteryState, boolean isCharging, String extJson) { report("onBatteryEntityDidChangeResult", chargeState, batteryState, isCharging, extJson); }
    /**
     * The headset state and type are printed as received. If the SDK reacts to the bluetooth
     * device ExampleRun adds, that report appears through this method.
     */
    @Override public void onHeadsetResult(int state, String type) { report("onHeadsetResult", state, type); }
    @Override public void onAuditResult(int code, String result, String auditId, String extJson) { report("onAuditResult", code, result, auditId, extJson); }
    @Override public void onNfcInfoResult(int state, String nfcInfo) { report("onNfcInfoResult", state, nfcInfo); }
    @Override public void onGpsInfoResult(int gpsStatus, String gpsInfo) { report("onGpsInfoResult", gpsStatus, gpsInfo); }
    @Override public void onIpInfoResult(int ipStatus, String ipInfo) { report("onIpInfoResult", ipStatus, ipInfo); }
    @Override public void onNetWorkResult(int state, String netInfo) { report("onNetWorkResult", state, netInfo); }
    /**
     * The labels keep the capital O of OnFetchMobileCode and OnABBatchTestResult, because each
     * label is the method's own name.
     */
    @Override public void OnFetchMobileCode(int code, String mobile, int cdTime, int msgType) { report("OnFetchMobileCode", code, mobile, cdTime, msgType); }
    @Override public void OnABBatchTestResult(int ret, String testId, String data) { report("OnABBatchTestResult", ret, testId, data); }
    @Override public void onOpenWebResult(int code, String url) { report("onOpenWebResult", code, url); }
    @Override public void onLimitNotify(String type) { report("onLimitNotify", type); }
    /**
     * fileSize and currentSize are longs and print in full, so progress shows as the two sizes
     * side by side.
     */
    @Override public void onDownloadResult(int code, long fileSize, long currentSize) { report("onDownloadResult", code, fileSize, currentSize); }
    @Override public void onScreenshotResult(int code, String path, String extJson) { report("onScreenshotResult", code, path, extJson); }
    @Override public void onScreenRecordingResult(int code, String path, String extJson) { report("onScreenRecordingResult", code, path, extJson); }
    @Override public void onShareResult(int code, String data) { report("onShareResult", code, data); }
    @Override public void onScanCodeResult(int code, String data) { report("onScanCodeResult", code, data); }
    @Override public void onScanCodeLoginResult(int code, String data) { report("onScanCodeLoginResult", code, data); }
    @Override public void onDownloadFinish(int type) { report("onDownloadFinish", type); }
}
