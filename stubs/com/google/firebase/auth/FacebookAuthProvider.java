package com.google.firebase.auth;

/** Stand-in for Firebase Auth. */
public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential();
    }
}
