/*
 * Logs Firebase Analytics events for sign-up, login and checkout through a lazily created
 * singleton. Each method fills a Bundle with standard parameters and fetches the analytics
 * instance again from the application context rather than storing it.
 */
package com.lorvalio.abroad.tools;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvalio.abroad.bean.PaymentInfo;

public class FirebaseManager {
    private static FirebaseManager instance;

    private FirebaseManager() {
        // Obtains the analytics instance once when the singleton is created; the returned object
        // is not kept.
        FirebaseAnalytics.getInstance(Utils.getApp());
    }

    public static FirebaseManager getInstance() {
        if (instance == null) {
            synchronized (FirebaseManager.class) {
                if (instance == null) {
                    instance = new FirebaseManager();
                }
            }
        }
        return instance;
    }

    public void signUp(String method) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.METHOD, method);
        FirebaseAnalytics.getInstance(Utils.getApp()).logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
    }

    public void login(String method) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.METHOD, method);
        FirebaseAnalytics.getInstance(Utils.getApp()).logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }

    public void beginCheckout(PaymentInfo paymentInfo) {
        Bundle bundle = new Bundle();
        // The SKU goes in the COUPON parameter, the currency is the fixed string "USD", and the
        // amount is logged as a double VALUE.
        bundle.putString(FirebaseAnalytics.Param.COUPON, paymentInfo.getSku());
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, paymentInfo.getAmount());
        FirebaseAnalytics.getInstance(Utils.getApp()).logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);
    }
}
