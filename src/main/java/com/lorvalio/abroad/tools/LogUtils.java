package com.lorvalio.abroad.tools;

import android.util.Log;

/**
 * SDK log under one tag. i and e carry a level (StatusCode.LOG_LEVEL_TOP or LOG_LEVEL_COMMON),
 * written before the message.
 */
public class LogUtils {

    private static final String TAG = "YSSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void i(int level, String msg) {
        Log.i(TAG, "[" + level + "] " + msg);
    }

    public static void e(int level, String msg) {
        Log.e(TAG, "[" + level + "] " + msg);
    }
}
