/*
 * Keeps process-wide HTTP settings in one shared instance: global headers and parameters, a cookie
 * store keyed by URL, interceptor hooks and fixed timeout and websocket values. The header and
 * parameter getters return copies, while the cookie map is handed out live.
 */
package com.misarel.hei.android.okhttp;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import com.misarel.hei.android.okhttp.listener.ParameterInterceptListener;
import com.misarel.hei.android.okhttp.listener.ResponseInterceptListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpConfig {
    /**
     * ConcurrentHashMap rejects null keys and values, so setHeader or setParam with a null
     * argument throws NullPointerException.
     */
    private final ConcurrentHashMap<String, String> overallHeader = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, String> overallParameter = new ConcurrentHashMap<>();
    public final int TIME_OUT_DURATION = 10;
    public boolean autoSaveCookies;
    public String SSLInAssetsFileName;
    public ParameterInterceptListener parameterInterceptListener;
    public ResponseInterceptListener responseInterceptListener;
    private final ConcurrentHashMap<HttpUrl, List<Cookie>> cookieStore = new ConcurrentHashMap<>();
    public final int websocketReconnectInterval = 10;
    public final int websocketReconnectTime = 120;

    public String serviceUrl = "";
    public boolean httpsVerifyServiceUrl = false;

    private HttpConfig() {
    }

    /**
     * The nested class is loaded only on the first getInstance call, so the instance is created
     * lazily and thread-safely without locking.
     */
    private static class Holder {
        private static final HttpConfig INSTANCE = new HttpConfig();
    }

    public static HttpConfig getInstance() {
        return HttpConfig.Holder.INSTANCE;
    }

    public void setHeader(String key, String value) {
        overallHeader.put(key, value);
    }

    public Map<String, String> getHeaders() {
        // A snapshot: later setHeader calls don't appear in it, and edits to it don't reach the
        // shared map.
        return new HashMap<>(overallHeader);
    }

    public void setParam(String key, String value) {
        overallParameter.put(key, value);
    }

    public Map<String, String> getParams() {
        return new HashMap<>(overallParameter);
    }

    public ConcurrentHashMap<HttpUrl, List<Cookie>> getCookies() {
        // Not copied, so callers' writes change the store every other user sees.
        return cookieStore;
    }

    public void cleanCookies() {
        cookieStore.clear();
    }
}
