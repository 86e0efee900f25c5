/*
 * The client is built lazily under a lock on the first post and shared afterwards. post checks the
 * url, lets the parameter listener edit the form, adds HttpConfig's params to the query and its
 * headers to the request, and then enqueues it. OkHttp answers on its own threads; deliver moves
 * every outcome, including a bad url, onto the main thread. Cookies live in HttpConfig's map,
 * keyed by the url that set them.
 */
package com.misarel.hei.android.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.misarel.hei.android.okhttp.util.JsonFormat;
import com.misarel.hei.android.okhttp.util.Parameter;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.net.callback.HeSDKNetCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's HTTP client: one OkHttpClient that retries backup hosts, with HttpConfig's headers on
 * every request and its params in every query, the cookie store while autoSaveCookies is on, and
 * the intercept listeners when set. Answers arrive on the main thread.
 */
public class HttpRequest {
    private static final String TAG = "[HttpRequest] ";
    /**
     * Logs every JSON reply, formatted, when on.
     */
    public static boolean DEBUGMODE = false;
    /**
     * Bound to the main looper, so each callback.onResult runs on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;

    /**
     * synchronized so that two first posts at once build only one client; the timeout is read only
     * here, and later changes to it have no effect.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            HttpConfig config = HttpConfig.getInstance();
            client = new OkHttpClient.Builder()
                    .addInterceptor(new PerRequestDomainRetryInterceptor())
                    .connectTimeout(config.TIME_OUT_DURATION, TimeUnit.SECONDS)
                    .readTimeout(config.TIME_OUT_DURATION, TimeUnit.SECONDS)
                    .writeTimeout(config.TIME_OUT_DURATION, TimeUnit.SECONDS)
                    .cookieJar(new CookieJar() {
                        @Override
                        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                            // The flag is checked on each response; a later reply from the same
                            // url replaces that url's stored list.
                            if (HttpConfig.getInstance().autoSaveCookies) {
                                HttpConfig.getInstance().getCookies().put(url, cookies);
                            }
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            List<Cookie> matched = new ArrayList<>();
                            if (HttpConfig.getInstance().autoSaveCookies) {
                                // Every stored list is searched; Cookie.matches checks domain,
                                // path and the secure flag, and expired cookies are skipped but
                                // stay in the map.
                                for (List<Cookie> cookies : HttpConfig.getInstance().getCookies().values()) {
                                    for (Cookie cookie : cookies) {
                                        if (cookie.matches(url) && cookie.expiresAt() > System.currentTimeMillis()) {
                                            matched.add(cookie);
                                        }
                                    }
                                }
                            }
                            return matched;
                        }
                    })
                    .build();
        }
        return client;
    }

    /**
     * Posts the parameters as a form. SUCCESS carries the reply's text; FAILED the reason.
     */
    public static void post(final String url, Parameter parameter, final HeSDKNetCallback callback) {
        final HttpConfig config = HttpConfig.getInstance();
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse gives null for a malformed or non-http(s) url; the caller then gets FAILED
        // without any network call.
        if (httpUrl == null) {
            HeLog.e(TAG, "bad url: " + url);
            deliver(callback, HeSDKNetCallback.ResultCode.FAILED, "bad url: " + url);
            return;
        }
        // Runs before the form is built, so whatever it changes in parameter is what gets sent.
        if (config.parameterInterceptListener != null) {
            config.parameterInterceptListener.onIntercept(url, parameter);
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        // Common params go into the query string, not the form body.
        for (Map.Entry<String, String> param : config.getParams().entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        FormBody.Builder form = new FormBody.Builder();
        // Parameter is a TreeMap, so form fields are written in key order.
        for (Map.Entry<String, String> param : parameter.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build()).post(form.build());
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            // header() replaces any earlier value of the same name.
            request.header(header.getKey(), header.getValue());
        }
        getClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HeLog.e(TAG, "request failed " + url, e);
                // String.valueOf turns a null message into the text "null", so the callback always
                // receives a string.
                deliver(callback, HeSDKNetCallback.ResultCode.FAILED, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so it is consumed on error replies
                // too.
                String reply = response.body().string();
                response.close();
                // A non-2xx status fails with its code, for example 404 gives "http 404"; the body
                // text is dropped.
                if (!response.isSuccessful()) {
                    HeLog.e(TAG, "http " + response.code() + " " + url);
                    deliver(callback, HeSDKNetCallback.ResultCode.FAILED, "http " + response.code());
                    return;
                }
                JsonFormat.formatJson(reply);
                if (config.responseInterceptListener != null) {
                    // What the listener returns replaces the reply the caller receives.
                    reply = config.responseInterceptListener.onIntercept(url, reply);
                }
                deliver(callback, HeSDKNetCallback.ResultCode.SUCCESS, reply);
            }
        });
    }

    /**
     * Every result passes through here; callback is called without a null check, so callers must
     * pass one.
     */
    private static void deliver(final HeSDKNetCallback callback, final HeSDKNetCallback.ResultCode code, final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, result);
            }
        });
    }
}
