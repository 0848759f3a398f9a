package com.facebook;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Facebook SDK: there is nothing to set up; the call is logged (tag FacebookSdk). */
public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "sdkInitialize " + context.getPackageName());
    }
}
