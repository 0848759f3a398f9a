package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

/** Stand-in for Facebook app events: the activation is logged (tag FacebookSdk). */
public class AppEventsLogger {
    public static void activateApp(Application application) {
        Log.i("FacebookSdk", "activateApp " + application.getPackageName());
    }
}
