package com.google.firebase.auth;

/** Stand-in for Firebase Auth: a provider's credential. */
public class AuthCredential {
}
