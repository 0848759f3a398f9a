/*
 * Wraps Google Sign-In for LoginAllFragment. The constructor builds sign-in options that request
 * an ID token for the client id read from resources, plus email, id and profile, and binds a
 * client to the fragment's activity. signIn launches the client's intent from the fragment. When
 * the fragment forwards the result, onActivityResult extracts the account and passes its ID token
 * and id to updateGoogle. signOut affects Firebase only.
 */
package com.lorvalio.abroad.auth;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.lorvalio.abroad.fragment.LoginAllFragment;
import com.lorvalio.abroad.tools.Helper;
import com.lorvalio.abroad.tools.LogUtils;
import com.lorvalio.abroad.tools.StatusCode;

import java.io.IOException;

/**
 * Google Sign-In wrapper. Request code StatusCode.GOOGLE_SIGN_IN ties signIn to onActivityResult.
 */
public class GoogleLogin {
    private FirebaseAuth mAuth;
    private final GoogleSignInClient mGoogleSignInClient;
    private LoginAllFragment loginAllFragment;
    private Activity mActivity;
    public GoogleLogin(LoginAllFragment loginAllFragment) throws IOException {
        this.loginAllFragment = loginAllFragment;
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(Helper.getResString("google_client_id"))
                .requestEmail()
                .requestId()
                .requestProfile()
                .build();
        // getActivity returns null when the fragment is not attached, so this object must be built
        // while the fragment is attached.
        mGoogleSignInClient = GoogleSignIn.getClient(loginAllFragment.getActivity(), gso);
    }
    public void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result is delivered to the fragment's onActivityResult, which has to pass it to this
        // class's onActivityResult.
        loginAllFragment.startActivityForResult(signInIntent, StatusCode.GOOGLE_SIGN_IN);
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == StatusCode.GOOGLE_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in fails or is cancelled. The catch
                // below only logs it, so the fragment is not told.
                GoogleSignInAccount account = task.getResult(ApiException.class);

                LogUtils.d( "google login account:" + account.getId());

                // The ID token is present because requestIdToken was set in the options. It is
                // sent together with the account id.
                loginAllFragment.updateGoogle(account.getIdToken(), account.getId());
            } catch (ApiException e) {
                // Google Sign In failed
                LogUtils.w("Google sign in failed:" +e);
            }
        }
    }
    private void googleLoginForServer() {

    }
    private void firebaseAuthWithGoogle(String idToken) {
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = mAuth.getCurrentUser();
                            loginAllFragment.updateUI(user,"google");
                        } else {
                            // If sign in fails, log the error.
                            LogUtils.w("signInWithCredential:failure:" + task.getException());
                        }
                    }
                });
    }

    public void signOut() {
        // Only Firebase is signed out. The Google Sign-In client's session is left untouched.
        FirebaseAuth.getInstance().signOut();
    }
}
