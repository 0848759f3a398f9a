/*
 * Wraps Facebook SDK start-up in a lazily created singleton: activateApp initialises the SDK with
 * the application context and then starts app-event logging, while logPurchase does nothing.
 */
package com.lorvalio.abroad.tools;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class FaceBookManager {
    private static FaceBookManager instance;

    private FaceBookManager() {

    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null.
     */
    public static FaceBookManager getInstance() {
        if (instance == null) {
            synchronized (FaceBookManager.class) {
                if (instance == null) {
                    instance = new FaceBookManager();
                }
            }
        }
        return instance;
    }

    /**
     * fb激活应用
     */
    public void activateApp() {
        //fb sdk依赖要要放在前面
        FacebookSdk.sdkInitialize(Utils.getApp());
        AppEventsLogger.activateApp(Utils.getApp());
    }

    public void logPurchase() {

    }
}
