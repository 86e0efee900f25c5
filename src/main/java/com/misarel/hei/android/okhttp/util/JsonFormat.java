/*
 * When the debug flag is on, parses a string starting with "{" or "[" as a JSON object or array.
 * It re-serialises the value with four-space indentation and logs it line by line at debug level,
 * returning true only if it logged something.
 */
package com.misarel.hei.android.okhttp.util;

import com.misarel.hei.android.okhttp.HttpRequest;
import com.misarel.hei.android.utils.HeLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFormat {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static boolean formatJson(String jsonStr) {
        return formatJson(jsonStr, 0);
    }

    public static boolean formatJson(String jsonStr, int indentSpaces) {
        if (!HttpRequest.DEBUGMODE) {
            return false;
        }
        try {
            String message;
            // Only the first character is checked, so input with leading whitespace, such as "
            // {}", returns false without parsing. A null string throws rather than returning
            // false.
            if (jsonStr.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                message = jsonObject.toString(4);
            } else if (jsonStr.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                message = jsonArray.toString(4);
            } else {
                return false;
            }
            String[] lines = message.split(LINE_SEPARATOR);

            for (String line : lines) {
                if (indentSpaces == 0) {
                    HeLog.d("[he-http] " + line);
                } else {
                    HeLog.d("[he-http] " + line);
                }
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
