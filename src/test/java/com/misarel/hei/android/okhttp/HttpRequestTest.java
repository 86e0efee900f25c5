package com.misarel.hei.android.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.misarel.hei.TestSdk;
import com.misarel.hei.android.okhttp.util.Parameter;
import com.misarel.hei.net.callback.HeSDKNetCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private final List<String> seen = TestSdk.calls();
    private HttpServer server;

    /**
     * A server on 127.0.0.1 that records each request as "host cookie query body" and answers
     * with the status and text the function gives for it.
     */
    private String serve(Function<HttpExchange, Integer> status, String reply) throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            seen.add(exchange.getRequestHeaders().getFirst("Host").split(":")[0] + " " + exchange.getRequestHeaders().getFirst("Cookie")
                    + " " + exchange.getRequestHeaders().getFirst("X-Game") + " " + exchange.getRequestURI().getQuery() + " " + body);
            // Every reply sets the session cookie, so with cookie saving on, the next request
            // sends "session=s1".
            exchange.getResponseHeaders().add("Set-Cookie", "session=s1; Path=/");
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status.apply(exchange), out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The address uses "localhost", the key in the retry interceptor's map, so that host can
        // be swapped for its backup.
        return "localhost:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        HttpConfig config = HttpConfig.getInstance();
        config.autoSaveCookies = false;
        config.cleanCookies();
        config.parameterInterceptListener = null;
        config.responseInterceptListener = null;
        HttpRequest.DEBUGMODE = false;
    }

    @Test
    public void everyRequestCarriesTheGlobalHeadersParamsAndCookies() throws Exception {
        String host = serve(exchange -> 200, "{\"ok\":true}");
        HttpConfig config = HttpConfig.getInstance();
        config.setHeader("X-Game", "demo");
        config.setParam("channel", "gp");
        config.autoSaveCookies = true;
        config.parameterInterceptListener = (url, parameter) -> parameter.add("seen", "1");
        config.responseInterceptListener = (url, response) -> "intercepted " + response;
        HttpRequest.DEBUGMODE = true;
        List<String> results = TestSdk.calls();
        HeSDKNetCallback callback = (code, result) -> results.add(code + " " + result);

        HttpRequest.post("http://" + host + "/a", new Parameter().add("k", "v"), callback);
        TestSdk.await(() -> results.size() == 1);
        HttpRequest.post("http://" + host + "/a", new Parameter(), callback);
        TestSdk.await(() -> results.size() == 2);

        // First request: no cookie yet, the global param goes in the query, and the body holds k=v
        // and then the seen=1 that the parameter interceptor added.
        assertEquals("localhost null demo channel=gp k=v&seen=1", seen.get(0));
        // The second request carries the cookie saved from the first reply.
        assertEquals("localhost session=s1 demo channel=gp seen=1", seen.get(1));
        // The response interceptor's prefix appears in the text the callback receives.
        assertEquals("SUCCESS intercepted {\"ok\":true}", results.get(0));
        // JsonFormat logged the reply in debug mode.
        assertTrue(TestSdk.logged("[he-http]     \"ok\": true"));
    }

    @Test
    public void anHttpErrorOrABadUrlFails() throws Exception {
        String host = serve(exchange -> 404, "missing");
        List<String> results = TestSdk.calls();
        HttpRequest.post("http://" + host + "/a", new Parameter(), (code, result) -> results.add(code + " " + result));
        HttpRequest.post("", new Parameter(), (code, result) -> results.add(code + " " + result));
        TestSdk.await(() -> results.size() == 2);
        assertTrue(results.contains("FAILED http 404"));
        // An empty URL fails with "bad url: " followed by that empty URL.
        assertTrue(results.contains("FAILED bad url: "));
    }

    private static OkHttpClient retrying() {
        return new OkHttpClient.Builder().addInterceptor(new PerRequestDomainRetryInterceptor(
                Collections.singletonMap("localhost", Collections.singletonList("127.0.0.1")), 2)).build();
    }

    @Test
    public void aBackupHostAnswersAfterTheOriginalFails() throws Exception {
        // Answers 503 only when the Host starts with localhost, so only the backup host succeeds.
        String host = serve(exchange -> exchange.getRequestHeaders().getFirst("Host").startsWith("localhost") ? 503 : 200, "backup");
        try (Response response = retrying().newCall(new Request.Builder().url("http://" + host + "/a").build()).execute()) {
            assertEquals(200, response.code());
            assertEquals("backup", response.body().string());
        }
        assertEquals(3, seen.size());
        assertTrue(seen.get(1).startsWith("localhost "));
        assertTrue(seen.get(2).startsWith("127.0.0.1 "));
    }

    @Test
    public void aClientErrorReachesTheCallerAtOnce() throws Exception {
        String host = serve(exchange -> 401, "denied");
        try (Response response = retrying().newCall(new Request.Builder().url("http://" + host + "/a").build()).execute()) {
            assertEquals(401, response.code());
            assertEquals("denied", response.body().string());
        }
        // A 401 is returned to the caller with no retry and no backup host: exactly one request.
        assertEquals(1, seen.size());
    }

    @Test
    public void aServerErrorNeverReachesTheCaller() throws Exception {
        String host = serve(exchange -> 500, "down");
        try {
            retrying().newCall(new Request.Builder().url("http://" + host + "/a").build()).execute();
            fail("a 5xx reached the caller");
        } catch (IOException e) {
            // Once every host has run out of attempts, the interceptor throws an IOException in
            // place of returning the 500.
            assertEquals("All domains failed, no valid response", e.getMessage());
        }
        assertEquals(4, seen.size());
    }
}
