/*
 * Serves form-encoded requests on a loopback port that the system picks. A request is refused
 * unless its sign matches an MD5 of the other fields, sorted by key and joined as k=v&, followed
 * by key= and the key. Answers come from accounts held in memory, one per appId and uid. An email
 * code can be used once: saving or resetting a PIN clears it. Every reply is HTTP 200, and the
 * JSON code is 0 for success, 401 for a bad sign or 1001 for a refusal.
 */
package com.misarel.hei.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the anti-addiction server, which cannot be had here: an HTTP server on 127.0.0.1
 * (port 0) that checks each request's sign, keeps email codes, PINs, mail and age per app and
 * uid, and answers from that state. The code a real server would mail is kept in an outbox.
 */
public class AntiAddictionServer {
    private static final int MINOR_AGE = 18;
    private static final int MINOR_MONTHLY_LIMIT = 100;

    private final String key;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();

    private static class Account {
        String code;
        String email;
        String pin;
        Integer age;
    }

    public AntiAddictionServer(String key) throws IOException {
        this.key = key;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/antiAddiction/", this::handle);
        server.start();
    }

    /**
     * The value for HttpConfig.serviceUrl.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The last code mailed to this address.
     */
    public synchronized String mailedCode(String email) {
        return outbox.get(email);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new TreeMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject reply = new JSONObject();
        try {
            if (!sign(form).equals(form.get("sign"))) {
                reply.put("code", 401).put("msg", "sign error");
            } else {
                JSONObject data = answer(exchange.getRequestURI().getPath(), form);
                reply = data == null ? reply.put("code", 1001).put("msg", "refused")
                        : reply.put("code", 0).put("msg", "ok").put("data", data);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The data of a successful answer, or null when the request is refused.
     */
    private synchronized JSONObject answer(String path, Map<String, String> form) throws JSONException {
        Account account = accounts.computeIfAbsent(form.get("appId") + "/" + form.get("uid"), k -> new Account());
        switch (path) {
            case "/antiAddiction/email/code":
                account.code = String.format("%06d", random.nextInt(1000000));
                account.email = form.get("email");
                outbox.put(account.email, account.code);
                return new JSONObject().put("expireTime", 300).put("cooldownTime", 60);
            case "/antiAddiction/pin/save":
                if (account.code == null || !account.code.equals(form.get("code"))) {
                    return null;
                }
                account.code = null;
                account.pin = form.get("pin");
                return new JSONObject().put("pin", account.pin);
            case "/antiAddiction/pin/verify":
                return account.pin != null && account.pin.equals(form.get("pin")) ? new JSONObject() : null;
            case "/antiAddiction/pin/reset":
                if (account.code == null || !account.code.equals(form.get("code"))) {
                    return null;
                }
                account.code = null;
                account.pin = form.get("newPin");
                return new JSONObject().put("pin", account.pin);
            case "/antiAddiction/email/get":
                return account.email == null ? null : new JSONObject().put("email", account.email);
            case "/antiAddiction/age/report":
                account.age = Integer.valueOf(form.get("age"));
                return ageLimits(account.age);
            case "/antiAddiction/age/query":
                return account.age == null ? null : ageLimits(account.age);
            case "/antiAddiction/region":
                return new JSONObject().put("age", account.age == null ? 0 : account.age)
                        .put("country", form.get("area")).put("reported", account.age != null);
            default:
                return null;
        }
    }

    private static JSONObject ageLimits(int age) throws JSONException {
        boolean minor = age < MINOR_AGE;
        return new JSONObject().put("parentalControls", minor)
                .put("remainingMonthlyAmount", minor ? String.valueOf(MINOR_MONTHLY_LIMIT) : "");
    }

    private String sign(Map<String, String> form) {
        StringBuilder text = new StringBuilder();
        form.forEach((k, v) -> {
            if (!k.equals("sign")) {
                text.append(k).append('=').append(v).append('&');
            }
        });
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.append("key=").append(key).toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
