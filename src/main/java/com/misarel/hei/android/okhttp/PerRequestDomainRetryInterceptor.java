/*
 * For each request whose host has backup hosts configured, sends the same request first to the
 * original host and then to each backup host in list order, making up to maxRetries attempts per
 * host. A response with a 2xx or 4xx status ends the loop and is returned, while other statuses
 * are closed and an IOException moves on to the next attempt. When every attempt fails, the last
 * IOException is rethrown, or a new one is thrown if no attempt threw. Hosts without backups pass
 * through with a single proceed call.
 */
package com.misarel.hei.android.okhttp;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import com.misarel.hei.android.utils.HeLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 针对每个请求的自定义 RetryInterceptor ，重试下一个域名
public class PerRequestDomainRetryInterceptor implements Interceptor {
    private static final String TAG = "PerRequestDomainRetryInterceptor";
    public static final int DEFAULT_MAX_RETRIES = 2;
    /**
     * Keyed by exact host name and shared by every instance built with the no-argument
     * constructor, which stores this same map, so entries added here reach those instances.
     */
    public static final Map<String, List<String>> defaultBackupDomains = new HashMap<>();

    static {
        defaultBackupDomains.put("accountcn.game-cn.example", List.of("account.game-cn.example"));
        defaultBackupDomains.put("webpay2.game-cn.example", List.of("pay-backup.game-cn.example"));
        defaultBackupDomains.put("account.game-global.example", List.of("account.game-alt.example"));
        defaultBackupDomains.put("pay.game-global.example", List.of("pay.game-alt.example"));
    }

    private final Map<String, List<String>> backupDomains;
    private final int maxRetries;

    /**
     * The map is stored as given, not copied. maxRetries counts attempts per host, so with one
     * backup host and maxRetries 2 a request is sent at most (1 + 1) × 2 = 4 times. A value of 0
     * or less sends nothing and throws.
     */
    public PerRequestDomainRetryInterceptor(Map<String, List<String>> backupDomains, int maxRetries) {
        this.backupDomains = backupDomains;
        this.maxRetries = maxRetries;
    }

    // 如果参数为空，则使用默认的备用域名列表
    public PerRequestDomainRetryInterceptor() {
        this.backupDomains = defaultBackupDomains;
        this.maxRetries = DEFAULT_MAX_RETRIES;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl originalUrl = originalRequest.url();
        HeLog.w(TAG + " originalUrl host " + originalUrl.host());

        List<String> domains = backupDomains.get(originalUrl.host());
        if (domains == null || domains.isEmpty()) {
            HeLog.w(TAG + " empty backup domains.");
            return chain.proceed(originalRequest);
        }

        IOException lastThrowable = null;
        // Index -1 stands for the original host, so it is always tried before any backup.
        for (int index = -1; index < domains.size(); ++index) {
            String domain;
            if (index == -1) {
                domain = originalUrl.host();
            } else {
                domain = domains.get(index);
            }
            HttpUrl newUrl = originalRequest.url().newBuilder().host(domain).build();
            Request newRequest = originalRequest.newBuilder().url(newUrl).build();

            // Retry current domain up to maxRetries times
            for (int i = 0; i < maxRetries; i++) {
                try {
                    HeLog.w(TAG + " try request with " + domain + " (attempt " + (i + 1) + ")");
                    Response response = chain.proceed(newRequest);
                    HeLog.w(TAG + " request success with " + response.code());
                    // Any code outside 200–299, except a client error (400–499), counts as a
                    // failure. Its body is closed, so such a response is never returned to the
                    // caller; a client error is returned as it came.
                    if (!shouldRetry(response.code())) {
                        return response;
                    } else {
                        // Need to retry, close the response
                        response.close();
                    }
                } catch (IOException e) {
                    lastThrowable = e;
                    HeLog.w(TAG + " request failed with " + domain + ", " + e.getMessage());
                }
            }
        }

        // Throw the last exception if non-null, otherwise throw a new exception indicating all domains failed
        if (lastThrowable != null) {
            // Holds the most recent IOException from any host, so it is rethrown even when later
            // attempts only returned retryable statuses.
            throw lastThrowable;
        } else {
            throw new IOException("All domains failed, no valid response");
        }
    }

    private boolean shouldRetry(int code) {
        return (code < 200 || code > 299) && (code < 400 || code > 499);
    }
}
