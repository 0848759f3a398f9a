/*
 * Drives Facebook login for LoginAllFragment and passes the resulting access token and user id to
 * its updateFacebook. The constructor takes the FirebaseAuth instance and registers a callback on
 * the shared LoginManager through a new CallbackManager. signIn reuses an unexpired current access
 * token directly, or else starts a read-permission login from the fragment. The fragment must
 * forward its activity results to onActivityResult, because only then does the registered callback
 * receive the login outcome. signOut affects Firebase only.
 */
package com.lorvalio.abroad.auth;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.lorvalio.abroad.fragment.LoginAllFragment;
import com.lorvalio.abroad.tools.LogUtils;

import java.util.Arrays;

public class FackbookLogin {

    /**
     * Replaced each time init runs. Results forwarded through onActivityResult reach only the
     * manager created by the latest init.
     */
    public CallbackManager mCallbackManager;
    private final FirebaseAuth mAuth;
    private LoginAllFragment loginAllFragment;

    public FackbookLogin(LoginAllFragment loginAllFragment) {
        this.loginAllFragment = loginAllFragment;
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        init();
    }

    public void init() {
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        // Success passes the raw token string and the user id on. The Firebase
                        // credential path in this class is not used here.
                        loginAllFragment.updateFacebook(accessToken.getToken(),accessToken.getUserId());
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error are only logged, so the fragment gets no notification
                        // and must not wait for one.
                        LogUtils.d("facebook:onCancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        LogUtils.d("facebook:onError:" + error);
                    }
                });
    }
    public void signIn() {

        // Both the null check and the expiry check are needed. Without the expiry check, an
        // expired token would be handed to the fragment as if it were valid.
        boolean loggedIn = AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired();
        if (loggedIn) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            loginAllFragment.updateFacebook( accessToken.getToken(),accessToken.getUserId());
        } else {
            // NATIVE_WITH_FALLBACK tries the installed Facebook app first and falls back to a web
            // login.
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
            LoginManager.getInstance().logInWithReadPermissions(loginAllFragment,
                    Arrays.asList("public_profile", "email"));
        }
    }

    /**
     * Must be called from the fragment's onActivityResult. Otherwise the login started in signIn
     * never reaches the callback registered in init.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass the activity result back to the Facebook SDK
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void handleFacebookAccessToken(AccessToken token) {
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = mAuth.getCurrentUser();
                            loginAllFragment.updateUI(user, "facebook");
                        } else {
                            // If sign in fails, log the error.
                            LogUtils.w("signInWithCredential:failure:" + task.getException());

                        }
                    }
                });
    }

    public void signOut() {
        // Only the Firebase session is ended. The Facebook access token remains, so a following
        // signIn can return it without prompting.
        FirebaseAuth.getInstance().signOut();
    }
}
