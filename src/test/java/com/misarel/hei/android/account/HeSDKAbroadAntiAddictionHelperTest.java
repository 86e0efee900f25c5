/*
 * Runs HeSDKAbroadAntiAddictionHelper against an AntiAddictionServer stub. The stub's url replaces
 * HttpConfig.serviceUrl, and it checks request signatures with the key it is built with. Each
 * request's answer comes to a recording HeSDKAccountListener as "onName status data fields...",
 * and answer waits for it on the main looper. The helper is a shared singleton, so setUp sets a
 * fresh listener and user, and tearDown restores the default locale and the US server node.
 */
package com.misarel.hei.android.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.misarel.hei.TestSdk;
import com.misarel.hei.adapter.entity.UserInfo;
import com.misarel.hei.android.HeSDKBuilder;
import com.misarel.hei.android.callback.HeSDKAccountListener;
import com.misarel.hei.android.okhttp.HttpConfig;
import com.misarel.hei.stub.AntiAddictionServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeSDKAbroadAntiAddictionHelperTest {
    private static final String EMAIL = "parent@mail.example";
    private final List<String> calls = TestSdk.calls();
    private final HeSDKAbroadAntiAddictionHelper helper = HeSDKAbroadAntiAddictionHelper.getInstance();
    private final Locale locale = Locale.getDefault();
    private AntiAddictionServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TestSdk.start();
        // The SDK's own anti-addiction key, so signatures match; the last test builds the server
        // with another key.
        startServer(HeSDKBuilder.getInstance().getAntiAddictionKey());
        UserInfo user = new UserInfo();
        user.setUserID("player-1");
        HeSDKUserInfoManager.getInstance().setUser(user);
        helper.setAccountListener(TestSdk.recorder(HeSDKAccountListener.class, calls));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Locale.setDefault(locale);
        // serverNodeCnIsRefusedAtOnce changes the node; this sets it back to US.
        setServerNode("US");
    }

    private void startServer(String key) throws Exception {
        server = new AntiAddictionServer(key);
        HttpConfig.getInstance().serviceUrl = server.url();
    }

    private static void setServerNode(String node) throws Exception {
        Field field = HeSDKBuilder.class.getDeclaredField("serverNode");
        field.setAccessible(true);
        field.set(HeSDKBuilder.getInstance(), node);
    }

    /**
     * Runs the request and gives the listener's answer.
     */
    private String answer(Runnable request) throws Exception {
        // Remembering the size first makes the answer the first call after this request, even when
        // earlier calls are already in the list.
        int before = calls.size();
        request.run();
        TestSdk.await(() -> calls.size() > before);
        return calls.get(before);
    }

    @Test
    public void parentalPinByEmail() throws Exception {
        // Status 1, the raw data JSON, then its expireTime and cooldownTime as parsed values.
        assertEquals("onGetEmailCode 1 {\"expireTime\":300,\"cooldownTime\":60} 300 60", answer(() -> helper.getEmailCode(activity, EMAIL)));
        // A wrong code fails with status 0 and an empty pin.
        assertEquals("onSavePin 0 savePin fail ", answer(() -> helper.savePin(activity, EMAIL, "000000x", "1234")));
        // The code the stub mailed, read back from it.
        String code = server.mailedCode(EMAIL);
        assertEquals("onSavePin 1 {\"pin\":\"1234\"} 1234", answer(() -> helper.savePin(activity, EMAIL, code, "1234")));
        assertEquals("onVerifyPin 1 {}", answer(() -> helper.verifyPin(activity, "1234")));
        assertEquals("onVerifyPin 0 verifyPin fail", answer(() -> helper.verifyPin(activity, "4321")));

        // A second code, needed for the reset; the answer is only waited for.
        answer(() -> helper.getEmailCode(activity, EMAIL));
        String resetCode = server.mailedCode(EMAIL);
        assertEquals("onResetPin 1 {\"pin\":\"5678\"} 5678", answer(() -> helper.resetPin(activity, resetCode, "5678")));
        assertEquals("onVerifyPin 1 {}", answer(() -> helper.verifyPin(activity, "5678")));
        assertEquals("onGetMail 1 {\"email\":\"" + EMAIL + "\"} " + EMAIL, answer(() -> helper.getMail(activity)));
    }

    @Test
    public void ageIsReportedAndQueriedAndTheRegionFetched() throws Exception {
        // Before any age report, the query fails with false and an empty amount.
        assertEquals("onQueryAge 0 queryAgeLimitInfo fail false ", answer(() -> helper.queryAgeLimitInfo(activity)));
        String limits = "{\"parentalControls\":true,\"remainingMonthlyAmount\":\"100\"}";
        assertEquals("onReportUserAge 1 " + limits + " true 100", answer(() -> helper.reportUserAge(activity, 15)));
        assertEquals("onQueryAge 1 " + limits + " true 100", answer(() -> helper.queryAgeLimitInfo(activity)));
        // With true, the region comes from the server, which now holds the reported age.
        assertEquals("onFetchUserRegionInfo 1 {\"age\":15,\"country\":\"US\",\"reported\":true} 15 US true",
                answer(() -> helper.fetchUserRegionInfo(activity, true)));
    }

    @Test
    public void localRegionComesFromTheDeviceCountry() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        // With false, the country is the default locale's: DE passes with age 16 and empty data,
        // while ZZ fails with age -1.
        assertEquals("onFetchUserRegionInfo 1  16 DE false", answer(() -> helper.fetchUserRegionInfo(activity, false)));
        Locale.setDefault(new Locale("en", "ZZ"));
        assertEquals("onFetchUserRegionInfo 0 country not support -1 ZZ false", answer(() -> helper.fetchUserRegionInfo(activity, false)));
    }

    @Test
    public void serverNodeCnIsRefusedAtOnce() throws Exception {
        setServerNode("cn");
        // No await: with node cn, both answers arrive before these calls return.
        helper.reportUserAge(activity, 15);
        helper.fetchUserRegionInfo(activity, true);
        assertEquals("onReportUserAge 0 cn not support false ", calls.get(0));
        assertEquals("onFetchUserRegionInfo 0 cn not support -1  false", calls.get(1));
    }

    @Test
    public void aRequestSignedWithAnotherKeyIsRefused() throws Exception {
        server.stop();
        startServer("another key");
        // The stub refuses the signature, so the helper reports status 0 and -1 for both times.
        assertEquals("onGetEmailCode 0 getEmailCode fail -1 -1", answer(() -> helper.getEmailCode(activity, EMAIL)));
    }
}
