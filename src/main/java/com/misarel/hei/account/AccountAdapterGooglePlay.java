/*
 * Signs in with Google through the Credential Manager and a Google ID option, and clears the
 * credential state on logout. login checks Play services, makes a fresh nonce and calls
 * loginGoogle with the authorized-accounts filter on. An error on that pass goes through
 * handleFailure, which repeats the request with the filter off. An error on the second pass goes
 * to the callback. handleSignIn accepts only a Google ID token credential and hands the token plus
 * a JSON summary, including the nonce, to the static login callback. The nonce and the credential
 * manager are instance state shared by these steps, and every credential callback runs on one
 * shared background thread.
 */
package com.misarel.hei.account;

import android.app.Activity;
import android.os.Build;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.util.Log;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.misarel.hei.adapter.callback.ChannelSDKCallback;
import com.misarel.hei.adapter.callback.ChannelSDKLoginCallback;
import com.misarel.hei.adapter.function.AccountAdapterBase;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.utils.RR;
import com.misarel.hei.android.utils.UDIDUtils;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAdapterGooglePlay extends AccountAdapterBase {

    private static final String TAG = "[AccountGooglePlay] ";
    /**
     * Request code given to the Play services error dialog.
     */
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 2004;
    /**
     * Static and replaced by each login; the cancel listener in loginGoogle uses it without a null
     * check.
     */
    public static ChannelSDKLoginCallback loginCallback;
    /**
     * 24 random bytes encode to 32 unpadded Base64 characters (24 / 3 × 4).
     */
    private static final int NONCE_BYTE_LENGTH = 24;
    private CredentialManager credentialManager;
    /**
     * One thread, shared by every login and logout, for the credential manager's callbacks.
     */
    private static final Executor credentialExecutor = Executors.newSingleThreadExecutor();
    /**
     * Set by login; the same value goes into the ID request and into the JSON passed to the
     * callback.
     */
    private String nonce = "";

    /**
     * Returns true only on SUCCESS. For a user-resolvable error it first shows the Play services
     * dialog, and any other result returns false with nothing shown.
     */
    private boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);

        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(activity, resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean login(final Activity activity, boolean isSwitchLogin, String roleId, ChannelSDKLoginCallback channelSDKloginCallback) {
        loginCallback = channelSDKloginCallback;

        if (!checkPlayServices(activity)) {
            HeLog.e(TAG + "need update GoogleService  ");
            // Fails with code 0, and no credential request is made.
            loginCallback.onFailed(0, "Google Play Service is Invailed");
            return false;
        }
        // A new nonce for each login; the retry in handleFailure reuses it, because loginGoogle
        // reads the field.
        nonce = generateNonce();
        // Starts with the authorized-accounts filter on; onError decides whether a second pass
        // follows.
        loginGoogle(activity, true);
        return false;
    }

    private void loginGoogle(final Activity activity, boolean byCache) {
        // Read from the "server_client_id" string resource; if it is empty, login ends with code 0
        // and no request.
        String clientId = RR.stringTo(activity, "server_client_id");
        if (TextUtils.isEmpty(clientId)) {
            if (loginCallback != null) {
                loginCallback.onFailed(0, "WEB Application OAuth 2.0 客户端 ID 未配置");
            }
            return;
        }

        HeLog.d(TAG + "call login  " + clientId);
        // byCache limits the choice to accounts that have already authorized the app, and
        // auto-select lets a single match sign in without a picker.
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(byCache)
                .setServerClientId(clientId)
                .setAutoSelectEnabled(true)
                .setNonce(nonce)
                .build();

        // A cancelled signal reports failure with code 1, unlike the code 0 used for errors.
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                HeLog.d(TAG + "login  cancel");
                loginCallback.onFailed(1, "login  cancel");
            }
        });
        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();

        // A new manager for each attempt, kept in the field so logout can reuse it.
        credentialManager =
                CredentialManager.create(activity);

        credentialManager.getCredentialAsync(
                activity,
                request,
                cancellationSignal,
                credentialExecutor,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        handleSignIn(result);
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        // The first error triggers exactly one retry with the filter off; the
                        // second error is final, so a login makes at most two requests.
                        if (byCache) {
                            handleFailure(activity, e);
                        } else {
                            if (loginCallback != null) {
                                loginCallback.onFailed(0, e.getMessage());
                            }
                        }
                    }
                }
        );
    }

    // Handle google sign-in result, called by onResult after login
    void handleSignIn(GetCredentialResponse result) {
        Credential credential = result.getCredential();
        // Password and passkey credentials are rejected with code 0.
        if (credential instanceof PublicKeyCredential) {
            if (loginCallback != null) {
                loginCallback.onFailed(0, "unsupport  credential");
            }
        } else if (credential instanceof PasswordCredential) {
            if (loginCallback != null) {
                loginCallback.onFailed(0, "unsupport credential");
            }
        } else if (credential instanceof CustomCredential) {
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                HeLog.d(TAG, "get credential success");
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential
                        .createFrom(((CustomCredential) credential).getData());
                String idToken = googleIdTokenCredential.getIdToken();

                try {
                    JSONObject object = new JSONObject();
                    object.put("channelAccount", googleIdTokenCredential.getId());
                    object.put("name", googleIdTokenCredential.getDisplayName());
                    // org.json's put removes the key for a null value, so a missing display name
                    // or photo leaves that key out of the JSON.
                    object.put("photo", googleIdTokenCredential.getProfilePictureUri());
                    object.put("token", idToken);
                    object.put("loginVersion", "v3");
                    object.put("nonce", nonce);

                    HeLog.d(TAG, "googleLoginInfoReturn： channelAccount = " + googleIdTokenCredential.getId());
                    if (loginCallback != null) {
                        // The ID token is passed both as the first argument and inside the JSON;
                        // the account argument is empty because the account id travels in the
                        // JSON.
                        loginCallback.onLogin(idToken, "", object.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (loginCallback != null) {
                        // A JSON build failure is reported as a failure, so the token is not
                        // delivered.
                        loginCallback.onFailed(0, "googleLoginInfo failed");
                    }
                }
            } else {
                HeLog.e(TAG, "Unexpected type of CustomCredential credential");
                if (loginCallback != null) {
                    loginCallback.onFailed(0, "Unexpected type of CustomCredential credential");
                }
            }
        } else {
            // Catch any unrecognized credential type here.
            HeLog.e(TAG, "Unexpected type of credential");
            if (loginCallback != null) {
                loginCallback.onFailed(0, "Unexpected type of  credential");
            }
        }
    }

    // Handle login failure by retrying without the authorized-accounts filter
    void handleFailure(Activity activity, GetCredentialException e) {
        HeLog.e(TAG, "Credential fetch failed", e);
        // False turns the filter off, and onError's else branch stops any further retries.
        loginGoogle(activity, false);
    }

    @Override
    public boolean logout(Activity activity, ChannelSDKCallback callback) {
        HeLog.d(TAG + "logout");
        ClearCredentialStateRequest request = new ClearCredentialStateRequest();
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                Log.d(TAG, "logout cancel");
                // Cancellation is reported like a failure, with result 0.
                callback.onResult(0, 0, "");
            }
        });
        // The manager of a login attempt is reused; without one, a new manager clears the state.
        if (credentialManager == null) {
            credentialManager = CredentialManager.create(activity);
        }
        if (credentialManager != null) {
            credentialManager.clearCredentialStateAsync(
                    request,
                    cancellationSignal,
                    credentialExecutor,
                    new CredentialManagerCallback<Void, ClearCredentialException>() {
                        @Override
                        public void onResult(Void result) {
                            Log.d(TAG, "logout success");
                            // Result 1 means cleared, and 0 in onError means the clear failed.
                            callback.onResult(1, 0, "");
                        }

                        @Override
                        public void onError(ClearCredentialException e) {
                            Log.e(TAG, "logout failed", e);
                            callback.onResult(0, 0, "");
                        }
                    }
            );
        }
        // Returns false; the outcome arrives later through the callback on the credential thread.
        return false;
    }

    /**
     * 生成唯一标识 NONCE。
     *
     * @return nonce
     */
    public String generateNonce() {
        SecureRandom secureRandom = new SecureRandom();
        byte[] bytes = new byte[NONCE_BYTE_LENGTH];
        secureRandom.nextBytes(bytes);
        String nonce;
        // java.util.Base64 requires API 26; older devices use UDIDUtils.getUUID instead of the
        // random bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // URL-safe encoding without padding uses only letters, digits, '-' and '_'.
            nonce = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        } else {
            nonce = UDIDUtils.getUUID();
        }
        return nonce;
    }

}
