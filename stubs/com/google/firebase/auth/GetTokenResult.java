package com.google.firebase.auth;

/** Stand-in for Firebase Auth: a user's id token. */
public class GetTokenResult {
    private String token;

    public String getToken() {
        return token;
    }
}
