/*
 * Tests the facebook and googleplay account adapters, fetched from ChannelAdapterFactory by
 * channel name after TestSdk.start has set up the SDK and an activity. Callbacks are TestSdk
 * recorders writing into one shared list, so a test can assert every call in order as "name arg1
 * arg2 ..." strings. A trailing or double space marks an empty-string argument. Facebook login
 * results are fed in through HeSDK.onActivityResult, while the Google tests call handleSignIn
 * directly with hand-built credential responses.
 */
package com.misarel.hei.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.misarel.hei.TestSdk;
import com.misarel.hei.adapter.ChannelAdapterFactory;
import com.misarel.hei.adapter.callback.ChannelSDKCallback;
import com.misarel.hei.adapter.callback.ChannelSDKLoginCallback;
import com.misarel.hei.adapter.callback.ChannelSDKUserDetialCallback;
import com.misarel.hei.adapter.entity.UserInfo;
import com.misarel.hei.adapter.function.AccountAdapterBase;
import com.misarel.hei.android.open.HeSDK;
import com.misarel.hei.basic.BasicAdapterFaceBook;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountAdapterTest {
    private static final int FACEBOOK_LOGIN_REQUEST = 64206;
    /**
     * Fresh for each test instance and shared by every recorder in the test, so calls from
     * different callbacks keep their order.
     */
    private final List<String> calls = TestSdk.calls();
    private Activity activity;

    @Before
    public void setUp() {
        activity = TestSdk.start();
    }

    private static AccountAdapterBase account(String channel) {
        return ChannelAdapterFactory.getInstance().getChannelAdapter(channel).getAccountAdapter();
    }

    @Test
    public void facebookCachedTokenLogsInAndOut() {
        // Expires an hour from now (3 600 000 ms), so it counts as a live token for the cached
        // path.
        AccessToken token = new AccessToken("fb-token", "app", "fb-user", Collections.emptyList(), null, null,
                null, new Date(System.currentTimeMillis() + 3600_000), null, null);
        AccessToken.setCurrentAccessToken(token);
        account("facebook").login(activity, false, "", TestSdk.recorder(ChannelSDKLoginCallback.class, calls));
        assertSame(token, BasicAdapterFaceBook.accessToken);

        account("facebook").logout(activity, TestSdk.recorder(ChannelSDKCallback.class, calls));
        assertNull(AccessToken.getCurrentAccessToken());
        // Login answered the token, the user id and an empty third argument; logout answered 1 and
        // 0 with an empty third argument.
        assertEquals(Arrays.asList("onLogin fb-token fb-user ", "onResult 1 0 "), calls);
        assertEquals("YOUR_FACEBOOK_APP_ID", account("facebook").getChannelAppId());
    }

    @Test
    public void facebookNewLoginAsksTheConfiguredPermissionsAndHearsTheCancel() {
        // With no current token, login must start FacebookActivity instead of using a cached
        // token.
        AccessToken.setCurrentAccessToken(null);
        account("facebook").login(activity, false, "", TestSdk.recorder(ChannelSDKLoginCallback.class, calls));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), started.getComponent().getClassName());
        // Both public_profile and user_friends must appear in the permission log lines.
        assertTrue(TestSdk.logged("当前申请的权限：public_profile"));
        assertTrue(TestSdk.logged("当前申请的权限：user_friends"));

        // The cancel reaches the login callback through HeSDK's activity result under the facebook
        // login request code.
        HeSDK.onActivityResult(activity, FACEBOOK_LOGIN_REQUEST, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("onFailed 1 login cancel"), calls);
    }

    @Test
    public void facebookProfileOfflineGivesTheUserBackUnchanged() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserName("kept");
        UserInfo[] answered = new UserInfo[1];
        account("facebook").getUserDetialInfo(activity, user, new ChannelSDKUserDetialCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                answered[0] = userInfo;
            }
        });
        // The answer comes asynchronously, so await runs the main looper until it arrives.
        TestSdk.await(() -> answered[0] != null);
        // Same object, with the name set before the call still in place.
        assertSame(user, answered[0]);
        assertEquals("kept", user.getUserName());
    }

    @Test
    public void googleLoginWithoutPlayServicesShowsTheFixAndFails() {
        // Without usable Play Services here, login shows the resolution dialog and fails with code
        // 0.
        account("googleplay").login(activity, false, "", TestSdk.recorder(ChannelSDKLoginCallback.class, calls));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("onFailed 0 Google Play Service is Invailed"), calls);
    }

    @Test
    public void googleIdTokenCredentialLogsIn() throws Exception {
        AccountAdapterGooglePlay google = (AccountAdapterGooglePlay) account("googleplay");
        // Set directly, since handleSignIn is called without a login having stored a callback.
        AccountAdapterGooglePlay.loginCallback = TestSdk.recorder(ChannelSDKLoginCallback.class, calls);
        Bundle data = new GoogleIdTokenCredential.Builder().setId("player@mail.example").setIdToken("id-token")
                .setDisplayName("Player").build().getData();
        // Wraps the ID token credential's data bundle in a CustomCredential of the Google ID token
        // type, the shape a credential response carries.
        google.handleSignIn(new GetCredentialResponse(new CustomCredential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data)));

        assertEquals(1, calls.size());
        // Two spaces: the second argument is empty and the third is a JSON string.
        assertTrue(calls.get(0).startsWith("onLogin id-token  {"));
        // Cutting the prefix leaves the JSON, whose channelAccount is the credential id and whose
        // token is the ID token.
        JSONObject json = new JSONObject(calls.get(0).substring("onLogin id-token  ".length()));
        assertEquals("player@mail.example", json.getString("channelAccount"));
        assertEquals("id-token", json.getString("token"));
        assertTrue(json.has("nonce"));
    }

    @Test
    public void otherCredentialsAreRefused() {
        AccountAdapterGooglePlay google = (AccountAdapterGooglePlay) account("googleplay");
        AccountAdapterGooglePlay.loginCallback = TestSdk.recorder(ChannelSDKLoginCallback.class, calls);
        // A non-custom credential and a custom one of another type fail with different messages,
        // both with code 0.
        google.handleSignIn(new GetCredentialResponse(new PasswordCredential("player", "secret")));
        google.handleSignIn(new GetCredentialResponse(new CustomCredential("other.type", new Bundle())));
        assertEquals(Arrays.asList("onFailed 0 unsupport credential",
                "onFailed 0 Unexpected type of CustomCredential credential"), calls);
    }
}
