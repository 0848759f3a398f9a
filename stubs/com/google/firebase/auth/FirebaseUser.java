package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/** Stand-in for Firebase Auth: a signed-in user. */
public abstract class FirebaseUser {
    public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);
}
