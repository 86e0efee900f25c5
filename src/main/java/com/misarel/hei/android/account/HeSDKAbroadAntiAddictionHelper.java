/*
 * Sends the SDK's anti-addiction requests (email codes, PIN save, verify and reset, mail lookup,
 * age reporting, age-limit and region queries) through one lazily created, process-wide instance.
 * Each networked method shows a loading dialog and builds a Parameter with appId, the current user
 * ID (or an empty string) and the server node as "area", plus its own fields. It hands the
 * request, with the anti-addiction key, to HeSDKAntiAddictionHelper, whose callback hides the
 * dialog, parses the JSON reply and reports status 1 or 0 to the single stored listener. Every
 * outcome goes through _listener, so setAccountListener must be called before any request. Region
 * info comes either from the server or, synchronously, from a static country-to-age table.
 */
package com.misarel.hei.android.account;

import android.app.Activity;
import android.text.TextUtils;

import com.misarel.hei.android.HeSDKBuilder;
import com.misarel.hei.android.callback.HeSDKAccountListener;
import com.misarel.hei.android.okhttp.util.Parameter;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.utils.UDIDUtils;
import com.misarel.hei.android.utils.UIUtils;
import com.misarel.hei.net.callback.HeSDKNetCallback;
import com.misarel.hei.net.usercenter.HeSDKAntiAddictionHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HeSDKAbroadAntiAddictionHelper {

    private static final String TAG = "[HeSDKAbroadAntiAddictionHelper] ";

    /**
     * Sole receiver of every result. Callbacks read this field when they fire, not when the
     * request starts, so replacing the listener while a request is in flight sends that request's
     * result to the new listener.
     */
    private HeSDKAccountListener _listener;

    /**
     * Country code to age value, filled once during class initialization and read only by
     * fetchLocalUserRegionInfo. HashMap lookup is exact and case-sensitive, so "de" finds nothing,
     * while "DE" yields 16.
     */
    private static final Map<String, Integer> regionAgeLimitMap;
    static {
        regionAgeLimitMap = new HashMap<>();
        regionAgeLimitMap.put("CN", 18);
        regionAgeLimitMap.put("US", 13);
        regionAgeLimitMap.put("AU", 15);
        regionAgeLimitMap.put("CA", 18);
        regionAgeLimitMap.put("PH", 18);
        regionAgeLimitMap.put("BR", 18);
        regionAgeLimitMap.put("DE", 16);
        regionAgeLimitMap.put("GB", 13);
        regionAgeLimitMap.put("SG", 13);
        regionAgeLimitMap.put("JP", 16);
        regionAgeLimitMap.put("KR", 14);
        regionAgeLimitMap.put("TW", 16);
        regionAgeLimitMap.put("CH", 16);
        regionAgeLimitMap.put("IN", 18);
        regionAgeLimitMap.put("IT", 16);
        //欧盟国家
        regionAgeLimitMap.put("AT", 13);
        regionAgeLimitMap.put("BE", 16);
        regionAgeLimitMap.put("ES", 16);
        regionAgeLimitMap.put("BG", 13);
        regionAgeLimitMap.put("HR", 13);
        regionAgeLimitMap.put("CY", 13);
        regionAgeLimitMap.put("CZ", 13);
        regionAgeLimitMap.put("DK", 13);
        regionAgeLimitMap.put("EE", 13);
        regionAgeLimitMap.put("FI", 13);
        regionAgeLimitMap.put("FR", 13);
        regionAgeLimitMap.put("GR", 13);
        regionAgeLimitMap.put("HU", 13);
        regionAgeLimitMap.put("IE", 13);
        regionAgeLimitMap.put("LV", 13);
        regionAgeLimitMap.put("LT", 13);
        regionAgeLimitMap.put("LU", 13);
        regionAgeLimitMap.put("MT", 13);
        regionAgeLimitMap.put("NL", 13);
        regionAgeLimitMap.put("PL", 13);
        regionAgeLimitMap.put("PT", 13);
        regionAgeLimitMap.put("RO", 13);
        regionAgeLimitMap.put("SK", 13);
        regionAgeLimitMap.put("SI", 13);
        regionAgeLimitMap.put("SE", 13);
    }

    /**
     * Private, so the holder's INSTANCE is the only object that can exist.
     */
    private HeSDKAbroadAntiAddictionHelper() {
    }

    public static HeSDKAbroadAntiAddictionHelper getInstance() {
        return HelperHolder.INSTANCE;
    }

    /**
     * JVM class initialization builds INSTANCE once, on the first getInstance call, even when
     * several threads call it at the same time.
     */
    private static class HelperHolder {
        private final static HeSDKAbroadAntiAddictionHelper INSTANCE = new HeSDKAbroadAntiAddictionHelper();
    }

    /**
     * Overwrites any earlier listener with no null check. The one listener serves every operation
     * in this class.
     */
    public void setAccountListener(HeSDKAccountListener accountListener) {
        _listener = accountListener;
    }

    /**
     * 获取邮箱验证码
     *
     * @param activity
     * @param email
     */
    public void getEmailCode(final Activity activity, final String email) {
        // The dialog is shown before the request and hidden at the top of the callback, so every
        // reply path, success or failure, closes it.
        UIUtils.showLoadingDialog(activity);
        Parameter parameter = new Parameter();
        parameter.add("appId", HeSDKBuilder.getInstance().getAppId());
        parameter.add("email", email);
        // TextUtils.isEmpty treats null and "" alike, so a missing user ID is sent as "". The
        // other methods use the same pattern.
        parameter.add("uid", TextUtils.isEmpty(HeSDKUserInfoManager
                .getInstance().getUser().getUserID()) ? ""
                : HeSDKUserInfoManager.getInstance().getUser().getUserID());
        parameter.add("area", HeSDKBuilder.getInstance().getServerNode());
        // Only this request carries a "type" field; the other calls leave it out.
        parameter.add("type", "get");
        HeSDKAntiAddictionHelper.getInstance().getCodeByEmail(activity, parameter,
                HeSDKBuilder.getInstance().getAntiAddictionKey(), new HeSDKNetCallback() {
            @Override
            public void onResult(HeSDKNetCallback.ResultCode resultCode, String result) {
                UIUtils.hideLoadingDialog(activity);
                // Success needs both a SUCCESS code and a non-empty body. A SUCCESS reply with an
                // empty body takes the failure branch.
                if (resultCode == HeSDKNetCallback.ResultCode.SUCCESS && !TextUtils
                        .isEmpty(result)) {
                    HeLog.d(TAG, "getEmailCode success");
                    try {
                        JSONObject dataObject = new JSONObject(result);
                        // optLong returns 0 for a missing or non-numeric key, so a successful call
                        // can report 0 for either time. The value -1 appears only on failure
                        // paths.
                        long expireTime = dataObject.optLong("expireTime");
                        long cooldownTime = dataObject.optLong("cooldownTime");
                        // On success the raw JSON body is passed as the message. The listener call
                        // sits inside the try, so an exception thrown from this status-1 callback
                        // is caught below and produces a second, status-0 call.
                        _listener.onGetEmailCode(1, result, expireTime, cooldownTime);
                    } catch (Exception e) {
                        HeLog.e(TAG, "parse:", e);
                        _listener.onGetEmailCode(0, "getEmailCode exception", -1, -1);
                    }
                } else {
                    // Logs the result code's value; the failure message handed to the listener is
                    // fixed text.
                    HeLog.d(TAG + "getEmailCode fail " + resultCode.value());
                    _listener.onGetEmailCode(0, "getEmailCode fail", -1, -1);
                }
            }
        });
    }

    /**
     * 保存
     *
     * @param activity
     * @param email
     * @param code
     * @param pin
     */
    public void savePin(final Activity activity, final String email, String code, String pin) {
        // Sends the email, the verification code and the PIN. The reply's "pin" field, not the
        // argument, is what the listener receives.
        UIUtils.showLoadingDialog(activity);
        Parameter parameter = new Parameter();
        parameter.add("appId", HeSDKBuilder.getInstance().getAppId());
        parameter.add("email", email);
        parameter.add("uid", TextUtils.isEmpty(HeSDKUserInfoManager
                .getInstance().getUser().getUserID()) ? ""
                : HeSDKUserInfoManager.getInstance().getUser().getUserID());
        parameter.add("area", HeSDKBuilder.getInstance().getServerNode());
        parameter.add("code", code);
        parameter.add("pin", pin);
        HeSDKAntiAddictionHelper.getInstance().save(activity, parameter,
                HeSDKBuilder.getInstance().getAntiAddictionKey(), new HeSDKNetCallback() {
            @Override
            public void onResult(HeSDKNetCallback.ResultCode resultCode, String result) {
                UIUtils.hideLoadingDialog(activity);
                if (resultCode == HeSDKNetCallback.ResultCode.SUCCESS && !TextUtils
                        .isEmpty(result)) {
                    HeLog.d(TAG, "savePin success");
                    try {
                        JSONObject pinObject = new JSONObject(result);
                        // optString returns "" when "pin" is absent, so status 1 can come with an
                        // empty PIN.
                        String newPin = pinObject.optString("pin");
                        _listener.onSavePin(1, result, newPin);
                    } catch (Exception e) {
                        HeLog.e(TAG, "parse fail:", e);
                        _listener.onSavePin(0, "savePin exception", "");
                    }
                } else {
                    HeLog.d(TAG + "savePin fail" + resultCode.value());
                    _listener.onSavePin(0, "savePin fail", "");
                }
            }
        });
    }

    /**
     * 验证
     *
     * @param activity
     * @param pin
     */
    public void verifyPin(final Activity activity, String pin) {
        // Sends only the PIN, without an email or code.
        UIUtils.showLoadingDialog(activity);
        Parameter parameter = new Parameter();
        parameter.add("appId", HeSDKBuilder.getInstance().getAppId());
        parameter.add("uid", TextUtils.isEmpty(HeSDKUserInfoManager
                .getInstance().getUser().getUserID()) ? ""
                : HeSDKUserInfoManager.getInstance().getUser().getUserID());
        parameter.add("area", HeSDKBuilder.getInstance().getServerNode());
        parameter.add("pin", pin);
        HeSDKAntiAddictionHelper.getInstance().verify(activity, parameter,
                HeSDKBuilder.getInstance().getAntiAddictionKey(), new HeSDKNetCallback() {
            @Override
            public void onResult(HeSDKNetCallback.ResultCode resultCode, String result) {
                UIUtils.hideLoadingDialog(activity);
                // Unlike the other callbacks, success here checks only the result code. The body
                // is passed through unparsed and may be empty.
                if (resultCode == HeSDKNetCallback.ResultCode.SUCCESS) {
                    HeLog.d(TAG, "verifyPin success");
                    _listener.onVerifyPin(1, result);
                } else {
                    // Only this failure branch logs the raw reply alongside the code.
                    HeLog.d(TAG + "verifyPin fail" + resultCode.value() + ", ret: " + result);
                    _listener.onVerifyPin(0, "verifyPin fail");
                }
            }
        });
    }

    /**
     * 重置
     *
     * @param activity
     * @param code
     * @param newPin
     */
    public void resetPin(final Activity activity, String code, String newPin) {
        // Sends the code and the new PIN under the key "newPin", with no email.
        UIUtils.showLoadingDialog(activity);
        Parameter parameter = new Parameter();
        parameter.add("appId", HeSDKBuilder.getInstance().getAppId());
        parameter.add("uid", TextUtils.isEmpty(HeSDKUserInfoManager
                .getInstance().getUser().getUserID()) ? ""
                : HeSDKUserInfoManager.getInstance().getUser().getUserID());
        parameter.add("area", HeSDKBuilder.getInstance().getServerNode());
        parameter.add("code", code);
        parameter.add("newPin", newPin);
        HeSDKAntiAddictionHelper.getInstance().reset(activity, parameter,
                HeSDKBuilder.getInstance().getAntiAddictionKey(), new HeSDKNetCallback() {
            @Override
            public void onResult(HeSDKNetCallback.ResultCode resultCode, String result) {
                UIUtils.hideLoadingDialog(activity);
                if (resultCode == HeSDKNetCallback.ResultCode.SUCCESS && !TextUtils
                        .isEmpty(result)) {
                    HeLog.d(TAG, "resetPin success");
                    try {
                        JSONObject pinObject = new JSONObject(result);
                        // This local shadows the newPin parameter, so the listener gets the
                        // server's "pin" field. If the key is missing, that is "", even on
                        // success.
                        String newPin = pinObject.optString("pin");
                        _listener.onResetPin(1, result, newPin);
                    } catch (Exception e) {
                        HeLog.e(TAG, "parse:", e);
                        _listener.onResetPin(0, "resetPin exception", "");
                    }
                } else {
                    HeLog.d(TAG + "resetPin fail " + resultCode.value());
                    _listener.onResetPin(0, "resetPin fail", "");
                }
            }
        });
    }

    /**
     * 获取邮箱地址
     *
     * @param activity
     */
    public void getMail(final Activity activity) {
        // Sends only appId, uid and area; the address comes back in the reply's "email" field.
        UIUtils.showLoadingDialog(activity);
        Parameter parameter = new Parameter();
        parameter.add("appId", HeSDKBuilder.getInstance().getAppId());
        parameter.add("uid", TextUtils.isEmpty(HeSDKUserInfoManager
                .getInstance().getUser().getUserID()) ? ""
                : HeSDKUserInfoManager.getInstance().getUser().getUserID());
        parameter.add("area", HeSDKBuilder.getInstance().getServerNode());
        HeSDKAntiAddictionHelper.getInstance().getMail(activity, parameter,
                HeSDKBuilder.getInstance().getAntiAddictionKey(), new HeSDKNetCallback() {
            @Override
            public void onResult(HeSDKNetCallback.ResultCode resultCode, String result) {
                UIUtils.hideLoadingDialog(activity);
                if (resultCode == HeSDKNetCallback.ResultCode.SUCCESS && !TextUtils
                        .isEmpty(result)) {
                    HeLog.d(TAG, "getMail success");
                    try {
                        JSONObject mailObject = new JSONObject(result);
                        // optString yields "" when "email" is missing, so status 1 can pair with
                        // an empty address.
                        String mail = mailObject.optString("email");
                        _listener.onGetMail(1, result, mail);
                    } catch (Exception e) {
                        HeLog.e(TAG, "parse:", e);
                        _listener.onGetMail(0, "getMail exception", "");
                    }
                } else {
                    HeLog.d(TAG + "getMail fail " + resultCode.value());
                    _listener.onGetMail(0, "getMail fail", "");
                }
            }
        });
    }

    /**
     * 上传年龄
     *
     * @param activity
     * @param age
     */
    public void reportUserAge(final Activity activity, int age) {
        // The server-node check ignores case. On a "CN" node the listener is called at once, on
        // the caller's thread, with status 0, and no dialog or network request follows.
        if ("CN".equalsIgnoreCase(HeSDKBuilder.getInstance().getServerNode())) {
            _listener.onReportUserAge(0, "cn not support", false, "");
            return;
        }

        UIUtils.showLoadingDialog(activity);
        Parameter parameter = new Parameter();
        parameter.add("appId", HeSDKBuilder.getInstance().getAppId());
        // Age-related requests also identify the device by its Android ID; the PIN and mail
        // requests do not.
        parameter.add("udid", UDIDUtils.getAndroidId(activity));
        // The ternary is written the other way round from the other methods but gives the same
        // value: the user ID, or "" when it is null or empty.
        parameter.add("uid", !TextUtils.isEmpty(HeSDKUserInfoManager
                .getInstance().getUser().getUserID()) ? HeSDKUserInfoManager
                .getInstance().getUser().getUserID() : "");
        parameter.add("area", HeSDKBuilder.getInstance().getServerNode());
        parameter.add("age", String.valueOf(age));
        // getLang wins when it is non-empty; otherwise getLanguage is used. For example, "" from
        // getLang falls back to getLanguage.
        parameter.add("language", TextUtils.isEmpty(HeSDKBuilder.getInstance().getLang()) ?
                HeSDKBuilder.getInstance().getLanguage() : HeSDKBuilder.getInstance().getLang());
        HeSDKAntiAddictionHelper.getInstance().reportAge(activity, parameter,
                HeSDKBuilder.getInstance().getAntiAddictionKey(), new HeSDKNetCallback() {
                    @Override
                    public void onResult(HeSDKNetCallback.ResultCode resultCode, String result) {
                        UIUtils.hideLoadingDialog(activity);
                        if (resultCode == HeSDKNetCallback.ResultCode.SUCCESS && !TextUtils
                                .isEmpty(result)) {
                            HeLog.d(TAG, "reportAge success");
                            try {
                                JSONObject dataObject = new JSONObject(result);
                                // A missing "parentalControls" reads as false and a missing
                                // "remainingMonthlyAmount" as "", the same values the failure
                                // paths send.
                                boolean parentalControls = dataObject.optBoolean("parentalControls");
                                String remainingMonthlyAmount = dataObject.optString("remainingMonthlyAmount");
                                _listener.onReportUserAge(1, result, parentalControls, remainingMonthlyAmount);
                            } catch (Exception e) {
                                HeLog.e(TAG, "parse:", e);
                                _listener.onReportUserAge(0, "reportAge exception", false, "");
                            }
                        } else {
                            HeLog.d(TAG + "reportAge fail " + resultCode.value());
                            _listener.onReportUserAge(0, "reportAge fail", false, "");
                        }
                    }
                });
    }

    /**
     * 查询年龄限制信息
     *
     * @param activity
     */
    public void queryAgeLimitInfo(final Activity activity) {
        // Builds the same request as reportUserAge without "age" and has no CN short-circuit. Its
        // result goes to onQueryAge.
        UIUtils.showLoadingDialog(activity);
        Parameter parameter = new Parameter();
        parameter.add("appId", HeSDKBuilder.getInstance().getAppId());
        parameter.add("udid", UDIDUtils.getAndroidId(activity));
        parameter.add("uid", TextUtils.isEmpty(HeSDKUserInfoManager
                .getInstance().getUser().getUserID()) ? ""
                : HeSDKUserInfoManager.getInstance().getUser().getUserID());
        parameter.add("area", HeSDKBuilder.getInstance().getServerNode());
        parameter.add("language", TextUtils.isEmpty(HeSDKBuilder.getInstance().getLang()) ?
                HeSDKBuilder.getInstance().getLanguage() : HeSDKBuilder.getInstance().getLang());
        HeSDKAntiAddictionHelper.getInstance().queryAgeLimitInfo(activity, parameter,
                HeSDKBuilder.getInstance().getAntiAddictionKey(), new HeSDKNetCallback() {
                    @Override
                    public void onResult(HeSDKNetCallback.ResultCode resultCode, String result) {
                        UIUtils.hideLoadingDialog(activity);
                        if (resultCode == HeSDKNetCallback.ResultCode.SUCCESS && !TextUtils.isEmpty(result)) {
                            HeLog.d(TAG, "queryAgeLimitInfo success");
                            try {
                                JSONObject dataObject = new JSONObject(result);
                                // Parses the same two fields as reportUserAge, with the same
                                // defaults (false and "") when a key is missing.
                                boolean parentalControls = dataObject.optBoolean("parentalControls");
                                String remainingMonthlyAmount = dataObject.optString("remainingMonthlyAmount");
                                _listener.onQueryAge(1, result, parentalControls, remainingMonthlyAmount);
                            } catch (Exception e) {
                                HeLog.e(TAG, "parse:", e);
                                _listener.onQueryAge(0, "queryAgeLimitInfo exception", false, "");
                            }
                        } else {
                            HeLog.d(TAG + "queryAgeLimitInfo fail " + resultCode.value());
                            _listener.onQueryAge(0, "queryAgeLimitInfo fail", false, "");
                        }
                    }
                });
    }

    /**
     * 获取用户区域信息
     *
     * @param activity      Activity
     * @param needReportAge 是否需要调用实名的age接口数据
     */
    public void fetchUserRegionInfo(final Activity activity, boolean needReportAge) {
        // On a CN node the listener gets status 0, age -1 and an empty country, with no dialog or
        // request.
        if ("CN".equalsIgnoreCase(HeSDKBuilder.getInstance().getServerNode())) {
            _listener.onFetchUserRegionInfo(0, "cn not support", -1, "",
                    false);
            return;
        }
        // true queries the server; false resolves the answer synchronously from regionAgeLimitMap.
        if (needReportAge) {
            fetchRemoteUserRegionInfo(activity);
        } else {
            fetchLocalUserRegionInfo();
        }
    }

    /**
     * 调用实名的age接口获取用户信息
     *
     * @param activity
     */
    private void fetchRemoteUserRegionInfo(final Activity activity) {
        // Unlike the other age calls, this request sends no language.
        UIUtils.showLoadingDialog(activity);
        Parameter parameter = new Parameter();
        parameter.add("appId", HeSDKBuilder.getInstance().getAppId());
        parameter.add("udid", UDIDUtils.getAndroidId(activity));
        parameter.add("uid", TextUtils.isEmpty(HeSDKUserInfoManager
                .getInstance().getUser().getUserID()) ? ""
                : HeSDKUserInfoManager.getInstance().getUser().getUserID());
        parameter.add("area", HeSDKBuilder.getInstance().getServerNode());
        HeSDKAntiAddictionHelper.getInstance().fetchUserRegionInfo(activity, parameter,
                HeSDKBuilder.getInstance().getAntiAddictionKey(), new HeSDKNetCallback() {
                    @Override
                    public void onResult(HeSDKNetCallback.ResultCode resultCode, String result) {
                        UIUtils.hideLoadingDialog(activity);
                        if (resultCode == HeSDKNetCallback.ResultCode.SUCCESS && !TextUtils
                                .isEmpty(result)) {
                            HeLog.d(TAG, "fetchRemoteUserRegionInfo success");
                            try {
                                JSONObject dataObject = new JSONObject(result);
                                // optInt returns 0 for a missing "age", so a successful reply can
                                // carry age 0. Failure paths use -1.
                                int age = dataObject.optInt("age");
                                String country = dataObject.optString("country");
                                boolean reported = dataObject.optBoolean("reported");
                                _listener.onFetchUserRegionInfo(1, result, age, country, reported);
                            } catch (Exception e) {
                                HeLog.e(TAG, "parse:", e);
                                // On failure the server node stands in as the country, unlike the
                                // CN short-circuit, which sends "".
                                _listener.onFetchUserRegionInfo(0, "fetchRemoteUserRegionInfo exception", -1,
                                        HeSDKBuilder.getInstance().getServerNode(), false);
                            }
                        } else {
                            HeLog.d(TAG + "fetchRemoteUserRegionInfo fail " + resultCode.value());
                            _listener.onFetchUserRegionInfo(0, "fetchRemoteUserRegionInfo fail", -1,
                                    HeSDKBuilder.getInstance().getServerNode(), false);
                        }
                    }

                });
    }

    /**
     * 使用本地的配置返回信息
     */
    private void fetchLocalUserRegionInfo() {
        // Runs with no dialog or network, and the listener is called before this method returns.
        String localCountry = HeSDKBuilder.getInstance().getCountry();
        Integer age = regionAgeLimitMap.get(localCountry);
        HeLog.d(TAG, "fetchLocalUserRegionInfo " + age + ", country " + localCountry);
        // For example, getCountry "US" maps to 13 and gives status 1, an empty message and country
        // "US". A code absent from the table, or null, gives status 0 and age -1.
        if (age != null) {
            // The local path has no server record to consult, so it always reports false for the
            // reported flag.
            _listener.onFetchUserRegionInfo(1, "", age, localCountry, false);
        } else {
            _listener.onFetchUserRegionInfo(0, "country not support", -1, localCountry,
                    false);
        }
    }
}
