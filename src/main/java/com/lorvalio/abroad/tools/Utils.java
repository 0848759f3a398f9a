/*
 * Keeps the Application passed to init and registers one lifecycle callback on it. init must run
 * before getApp, which otherwise throws. Every activity event is logged. A creation stores the new
 * activity in a weak reference. A resume while user data is present asks GooglePlayHelper to query
 * purchase history.
 */
package com.lorvalio.abroad.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorvalio.abroad.YSManager;
import com.lorvalio.abroad.pay.GooglePlayHelper;

import java.lang.ref.WeakReference;

/**
 * <pre>
 * desc  : Utils初始化相关
 * </pre>
 */
public final class Utils {

    /**
     * 需要在 Application 中初始化
     */
    private static Application sApplication;

    /**
     * This always holds the most recently created activity, not the resumed one. The weak
     * reference lets the activity be collected once it is destroyed.
     */
    private static WeakReference<Activity> sCurrentActivityWeakRef;

    /**
     * One static instance serves the whole process. Calling init again registers this same object
     * again.
     */
    protected static Application.ActivityLifecycleCallbacks mCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    LogUtils.d("******onActivityCreated******");
                    sCurrentActivityWeakRef = new WeakReference<>(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    LogUtils.d("******onActivityStarted******");
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    LogUtils.d("******onActivityResumed******");
                    // 已登录时查询未完成的购买记录
                    if (YSManager.getInstance().getUserData() != null) {
                        // This runs on every resume of any activity while logged in. The query
                        // therefore repeats on each return to the foreground and on each switch
                        // between activities.
                        GooglePlayHelper.getInstance(activity).queryAsyncHistory();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    LogUtils.d("******onActivityPaused******");
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    LogUtils.d("******onActivityStopped******");
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    LogUtils.d("******onActivitySaveInstanceState******");
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    LogUtils.d("******onActivityDestroyed******");
                }
            };

    private Utils() {
        // Throwing here also stops instantiation through reflection, not just ordinary
        // construction.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Init utils.
     * <p>Init it in the class of Application.</p>
     *
     * @param app application
     */
    public static void init(Application app) {
        Utils.sApplication = app;
        // The application is stored before registering. A null app therefore fails at this line
        // and leaves sApplication null.
        Utils.sApplication.registerActivityLifecycleCallbacks(mCallbacks);
    }

    /**
     * Return the context of Application object.
     *
     * @return the context of Application object
     */
    public static Application getApp() {
        // This returns null only if init was never called.
        if (sApplication != null) return sApplication;
        throw new NullPointerException("u should init first");
    }

}
