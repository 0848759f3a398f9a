package com.facebook.login;

/** Stand-in for the Facebook SDK. */
public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
