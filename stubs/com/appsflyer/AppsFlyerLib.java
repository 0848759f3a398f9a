package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK. No attribution service exists here: after start the install is
 * reported as organic (af_status Organic) to the conversion listener, and each event is written to
 * the log (tag AppsFlyer).
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean debug) {
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i("AppsFlyer", "init " + devKey);
        conversionListener = listener;
        return this;
    }

    public void start(Context context) {
        Log.i("AppsFlyer", "start " + context.getPackageName());
        if (conversionListener != null) {
            Map<String, Object> conversionData = new HashMap<>();
            conversionData.put("af_status", "Organic");
            new Handler(Looper.getMainLooper()).post(() -> conversionListener.onConversionDataSuccess(conversionData));
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", eventName + " " + eventValues);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        logEvent(context, eventName, eventValues);
        listener.onSuccess();
    }
}
