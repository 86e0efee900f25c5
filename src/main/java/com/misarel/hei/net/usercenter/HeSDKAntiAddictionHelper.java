/*
 * Sends each anti-addiction request through one private post method. That method signs the
 * caller's Parameter in place, posts it to HttpConfig.serviceUrl plus the request's path, and
 * turns the reply into SUCCESS or FAILED for the caller's callback. The public methods differ only
 * in their path, and getInstance hands out a single shared instance.
 */
package com.misarel.hei.net.usercenter;

import android.app.Activity;

import com.misarel.hei.android.okhttp.HttpConfig;
import com.misarel.hei.android.okhttp.HttpRequest;
import com.misarel.hei.android.okhttp.util.Parameter;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.net.callback.HeSDKNetCallback;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import org.json.JSONObject;

/**
 * The anti-addiction server's requests. Each posts its parameters, signed with the key, to a path
 * under HttpConfig.serviceUrl. The server answers {"code":0,"data":{...}} on success; the data
 * object's text is what the callback gets with SUCCESS, and the server's msg comes with FAILED.
 */
public class HeSDKAntiAddictionHelper {
    private static final String TAG = "[HeSDKAntiAddictionHelper] ";

    /**
     * Holder is loaded on the first getInstance call, and the JVM's class initialization creates
     * INSTANCE once even when several threads call it.
     */
    private static class Holder {
        private static final HeSDKAntiAddictionHelper INSTANCE = new HeSDKAntiAddictionHelper();
    }

    public static HeSDKAntiAddictionHelper getInstance() {
        return Holder.INSTANCE;
    }

    public void getCodeByEmail(Activity activity, Parameter parameter, String key, HeSDKNetCallback callback) {
        post("/antiAddiction/email/code", parameter, key, callback);
    }

    public void save(Activity activity, Parameter parameter, String key, HeSDKNetCallback callback) {
        post("/antiAddiction/pin/save", parameter, key, callback);
    }

    public void verify(Activity activity, Parameter parameter, String key, HeSDKNetCallback callback) {
        post("/antiAddiction/pin/verify", parameter, key, callback);
    }

    public void reset(Activity activity, Parameter parameter, String key, HeSDKNetCallback callback) {
        post("/antiAddiction/pin/reset", parameter, key, callback);
    }

    public void getMail(Activity activity, Parameter parameter, String key, HeSDKNetCallback callback) {
        post("/antiAddiction/email/get", parameter, key, callback);
    }

    public void reportAge(Activity activity, Parameter parameter, String key, HeSDKNetCallback callback) {
        post("/antiAddiction/age/report", parameter, key, callback);
    }

    public void queryAgeLimitInfo(Activity activity, Parameter parameter, String key, HeSDKNetCallback callback) {
        post("/antiAddiction/age/query", parameter, key, callback);
    }

    public void fetchUserRegionInfo(Activity activity, Parameter parameter, String key, HeSDKNetCallback callback) {
        post("/antiAddiction/region", parameter, key, callback);
    }

    private void post(String path, Parameter parameter, String key, final HeSDKNetCallback callback) {
        // Adds the signature to the same Parameter that is posted; sign skips any "sign" entry
        // already there, so the hash covers only the other parameters.
        parameter.add("sign", sign(parameter, key));
        HttpRequest.post(HttpConfig.getInstance().serviceUrl + path, parameter, new HeSDKNetCallback() {
            @Override
            public void onResult(ResultCode resultCode, String result) {
                if (resultCode != ResultCode.SUCCESS) {
                    // Transport failure: the raw result text is passed on with FAILED.
                    callback.onResult(ResultCode.FAILED, result);
                    return;
                }
                try {
                    JSONObject reply = new JSONObject(result);
                    // A reply without code reads as -1, so it is refused like any nonzero code.
                    if (reply.optInt("code", -1) != 0) {
                        HeLog.d(TAG + path + " refused: " + result);
                        // The callback gets the server's msg, or an empty string when the reply
                        // has none.
                        callback.onResult(ResultCode.FAILED, reply.optString("msg"));
                        return;
                    }
                    JSONObject data = reply.optJSONObject("data");
                    // A missing data field, or one that is not an object, gives SUCCESS with an
                    // empty string.
                    callback.onResult(ResultCode.SUCCESS, data == null ? "" : data.toString());
                } catch (Exception e) {
                    HeLog.e(TAG, path + " bad reply " + result, e);
                    callback.onResult(ResultCode.FAILED, result);
                }
            }
        });
    }

    /**
     * MD5, in lower-case hex, of "k1=v1&k2=v2&...&key=KEY" over the parameters in key order,
     * leaving out "sign".
     */
    private static String sign(Map<String, String> parameter, String key) {
        // Example: parameters a=1 and b=2 with key K give the text "a=1&b=2&key=K"; with no
        // parameters the text is just "key=K".
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : parameter.entrySet()) {
            if (!"sign".equals(param.getKey())) {
                text.append(param.getKey()).append('=').append(param.getValue()).append('&');
            }
        }
        text.append("key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so the format pads the hex back to the 32
            // digits of a 16-byte digest.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Turns the checked lookup exception into an unchecked one, which propagates out of
            // post before any request is sent.
            throw new IllegalStateException(e);
        }
    }
}
