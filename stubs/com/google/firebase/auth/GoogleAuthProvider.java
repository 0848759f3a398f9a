package com.google.firebase.auth;

/** Stand-in for Firebase Auth. */
public class GoogleAuthProvider {
    /**
     * Both tokens are ignored here.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential();
    }
}
