/*
 * Small helpers used across the SDK: MD5 hashing, the saved account list kept as one comma-joined
 * preference, config values read through MetaConfigUtil, and network and operator details from
 * system services. saveAccount relies on String2List to turn the stored text into a list it can
 * reorder.
 */
package com.lorvalio.abroad.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Tool {

    /**
     * MD5 of the UTF-8 bytes, as 32 lowercase hex digits.
     */
    public static String Md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0 to 255 and %02x pads to two digits, so byte 10 gives "0a" and
                // byte -1 gives "ff"; the 16 digest bytes make 32 characters.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected, and rethrowing it
            // unchecked spares callers a catch.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Puts the account first in the saved account list (once), makes it the last user name and
     * stores its password encrypted.
     */
    public static void saveAccount(String account, String password) {
        List<String> accounts = String2List(SharedPreferencesManage.getInstance().getAccountList());
        // Removing first and then inserting at 0 keeps the account once and first: saving b into
        // "a,b,c" stores "b,a,c".
        accounts.remove(account);
        accounts.add(0, account);
        SharedPreferencesManage.getInstance().setAccountList(TextUtils.join(",", accounts));
        SharedPreferencesManage.getInstance().setUserName(account);
        SharedPreferencesManage.getInstance().setPassword(account, password);
    }

    /**
     * Reads a comma separated account list; "" gives an empty list.
     */
    public static List<String> String2List(String value) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and
            // saveAccount removes from and inserts into the result.
            list.addAll(Arrays.asList(value.split(",")));
        }
        return list;
    }

    /**
     * Both read the key through MetaConfigUtil for this context; getConfigId returns it as an int
     * and getConfigKey returns it as a string.
     */
    public static int getConfigId(Context context, String key) {
        return MetaConfigUtil.instance(context).getInt(key);
    }

    public static String getConfigKey(Context context, String key) {
        return MetaConfigUtil.instance(context).getString(key);
    }

    /**
     * WIFI, 2G, 3G, 4G or 5G; "" when there is no connection or its kind is unknown.
     */
    public static String getCurrentNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one not yet connected, gives "" before any type is read.
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Wi-Fi is checked first because only the mobile subtypes below map to a generation.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Maps the mobile subtype to a generation; for example, LTE gives "4G" and HSPA gives
        // "3G". Subtypes not listed give "".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "";
        }
    }

    /**
     * The name of the mobile network operator, "" when there is none.
     */
    public static String getProvider(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }
}
