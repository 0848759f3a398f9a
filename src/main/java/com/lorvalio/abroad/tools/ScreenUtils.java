/*
 * Reads screen facts from the app context: the live orientation and pixel size from the current
 * resources, or the orientation saved in preferences.
 */
package com.lorvalio.abroad.tools;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtils {

    public static boolean isLandscape() {
        return Utils.getApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth() {
        return getScreenWidth(Utils.getApp());
    }

    public static int getScreenHeight() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * StatusCode.LANDSCAPE or StatusCode.PORTRAIT, as stored; landscape when nothing is stored.
     */
    public static int getScreenOrientation() {
        // May differ from isLandscape, which reads the live configuration rather than the saved
        // choice.
        return SharedPreferencesManage.getInstance().getScreenOrientation();
    }
}
