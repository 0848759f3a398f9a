/*
 * Looks up Android resource ids by name at run time for layouts, ids, drawables, styles, strings,
 * colors and animations. Most lookups come in pairs, one taking a Context and one defaulting to
 * the application context; getResString turns a string name into its text, and getPhone masks
 * digits of a phone number.
 */
package com.lorvalio.abroad.tools;

import android.content.Context;

/**
 * 获取资源辅助类
 *
 */
public class Helper {

    /**
     * Read once when the class loads, so Utils.getApp() must already return the application before
     * any Helper method is first used.
     */
    private static String packageName;

    static {
        packageName = Utils.getApp().getPackageName();
    }

    // 根据名称获取布局文件的ID
    public static int getLayoutId(String layoutName) {
        // getIdentifier returns 0 when no resource of that name and type exists, as for every
        // lookup here.
        int layoutId = Utils.getApp().getResources().getIdentifier(layoutName, "layout", packageName);
        return layoutId;
    }

    public static int getResId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "id", context.getPackageName());
    }

    public static int getResId(String resName) {
        return getResId(Utils.getApp(), resName);
    }

    public static int getResDraw(String resName) {
        return getResDraw(Utils.getApp(), resName);
    }

    public static int getResDraw(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    public static int getResStyle(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "style", context.getPackageName());
    }

    public static int getResStyle(String resName) {
        return getResStyle(Utils.getApp(), resName);
    }

    public static int getResStr(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "string", context.getPackageName());
    }

    public static int getResStr(String resName) {
        return getResStr(Utils.getApp(), resName);
    }

    public static String getResString(String resName) {
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
        return Utils.getApp().getResources().getString(getResStr(resName));
    }

    public static int getResCol(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "color", context.getPackageName());
    }

    public static int getResCol(String resName) {
        return getResCol(Utils.getApp(), resName);
    }

    public static int getResAnm(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "anim", context.getPackageName());
    }

    public static String getPhone(String strPhone) {
        // Masks the middle four digits of each 3-4-4 digit run: "13812345678" becomes
        // "138****5678"; text with no such run comes back unchanged.
        return strPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }
}
