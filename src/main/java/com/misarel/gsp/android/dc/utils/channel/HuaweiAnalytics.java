/*
 * Reads an install-referrer row from a content provider for packages whose name contains "huawei",
 * URL-decodes its referrer column twice, parses it as JSON and stores the channelId in
 * GspMetaInfo. getReferrerEx is the entry point, and decodeUrl is its helper. Any failure is
 * logged and ends the work without storing anything.
 */
package com.misarel.gsp.android.dc.utils.channel;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.misarel.gsp.android.GspMetaInfo;
import com.misarel.gsp.android.dc.utils.HeLog;
import com.misarel.gsp.android.dc.utils.SysUtils;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为应用归因
 */

public class HuaweiAnalytics {

    private static final String TAG = "[HuaweiAnalytics]";
    /**
     * Column positions in the first cursor row; column 0 is never read.
     */
    private static final int INDEX_ENTER_AG_TIME = 1;
    private static final int INDEX_INSTALLED_FINISH_TIME = 2;
    private static final int INDEX_START_DOWNLOAD_TIME = 3;
    private static final int INDEX_TRACKID = 4;
    private static final int INDEX_REFERRER_EX = 5;
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";

    /**
     * 仅支持华为渠道
     * @param context
     */
    public static void getReferrerEx(Context context) {
        //仅支持华为渠道
        String pkgName = SysUtils.getPackageName(context);
        // Other packages return before any query is made.
        if (!pkgName.contains("huawei")){
            return;
        }

        String referrerEx = null;
        Uri appMarkUri = Uri.parse(PROVIDER_URI);
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // The package name goes in as the only selection argument, with a null selection
            // string.
            cursor = contentResolver.query(appMarkUri, null, null,
                    new String[]{pkgName}, null);

            if (cursor != null) {
                cursor.moveToFirst();
                // INDEX_REFERRER_EX is 5, so the row needs at least six columns; with fewer,
                // referrerEx stays null and nothing is stored.
                if (cursor.getColumnCount() > INDEX_REFERRER_EX) {
                    HeLog.d(TAG + "enter AppGallery time = " + cursor.getString(INDEX_ENTER_AG_TIME));
                    HeLog.d(TAG + "installed time = " + cursor.getString(INDEX_INSTALLED_FINISH_TIME));
                    HeLog.d(TAG + "download time = " + cursor.getString(INDEX_START_DOWNLOAD_TIME));
                    HeLog.d(TAG + "trackId = " + cursor.getString(INDEX_TRACKID));
                    HeLog.d(TAG + "referrerex = " + cursor.getString(INDEX_REFERRER_EX));
                    referrerEx = cursor.getString(INDEX_REFERRER_EX);
                } else {
                    Log.e(TAG, "AppGallery not support");
                }
            }
        } catch (Exception e) {
            // Any query or read failure leaves referrerEx null, and the decoding and parsing below
            // then do nothing.
            Log.e(TAG, "query referrer failed." + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        //华为参数需要decode2次
        referrerEx = decodeUrl(referrerEx);
        // decodeUrl passes null through, so a failure in the first pass also ends the second.
        // Example: "%257B" becomes "%7B" and then "{".
        referrerEx = decodeUrl(referrerEx);

        String channelId = "";
        // isEmpty covers both null and "", so no JSON parse is attempted for them.
        if (!TextUtils.isEmpty(referrerEx)) {
            try {
                // getString throws JSONException on a missing key, so without channelId nothing is
                // stored. The four logged keys may be missing.
                JSONObject object = new JSONObject(referrerEx);
                channelId = object.getString("channelId");
                HeLog.d(TAG + "json channelId = " + channelId);
                HeLog.d(TAG + "json callback = " + object.opt("callback"));
                HeLog.d(TAG + "json taskId = " + object.opt("taskId"));
                HeLog.d(TAG + "json campaignId = " + object.opt("campaignId"));
                HeLog.d(TAG + "json corpId = " + object.opt("corpId"));

                // Reached only when the "channelId" key exists.
                GspMetaInfo.getInstance().setHuaweiChannelId(channelId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns null for null input or a failed decode, so the caller skips parsing in both cases.
     */
    private static String decodeUrl(String str) {
        if (str == null) {
            return null;
        }
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            HeLog.d(TAG + "decodeUrl error " + e.getMessage());
            return null;
        }
    }
}
