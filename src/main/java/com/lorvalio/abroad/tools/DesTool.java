/*
 * Builds and checks MD5-based signatures, plus a SHA hex helper. getSign hashes a payload, then
 * hashes that digest with a Unix-seconds timestamp and the stored client key. getSignWebUrl signs
 * a JSON of channel id, package id and language and appends the same values as query parameters.
 * checkMd5 rebuilds a signature from a JSON object's other fields and compares it with its "sign"
 * field.
 */
package com.lorvalio.abroad.tools;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DesTool {
    public static final String PASSWORD_KEY = "YOUR_PASSWORD_KEY";

    public static String getSign(Context context, String str, long time) {
        String sign = Tool.Md5(str);
        return Tool.Md5(sign + time + SharedPreferencesManage.getInstance().getClientKey());
    }

    public static String getSignWebUrl(String url) throws JSONException {
        JSONObject gData = new JSONObject();
        gData.put("channel_ad_id",String.valueOf(SharedPreferencesManage.getInstance().getClientId()));
        gData.put("game_package_id",String.valueOf(SharedPreferencesManage.getInstance().getPackageId()));
        gData.put("language", Locale.getDefault().getLanguage());
        // Seconds, not milliseconds: 1700000000123 ms becomes 1700000000, and this one value is
        // both signed and sent as timestamp.
        long time = System.currentTimeMillis() / 1000;
        String sign = getSign(Utils.getApp(), gData.toString(), time);
        StringBuilder sb = new StringBuilder(url);
        // "?" is appended directly, so url is expected to carry no query string of its own.
        sb.append("?");
        sb.append("sign=" + sign);
        sb.append("&");
        sb.append("timestamp=" + time);
        sb.append("&");
        sb.append("game_package_id=" + SharedPreferencesManage.getInstance().getPackageId());
        sb.append("&");
        sb.append("channel_ad_id=" + SharedPreferencesManage.getInstance().getClientId());
        sb.append("&");
        sb.append("language=" + Locale.getDefault().getLanguage());
        String webUrl = sb.toString();
        return webUrl;
    }

    public static String SHA(final String strText) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA");
            md.update(strText.getBytes());
            byte[] digestBytes = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digestBytes.length; i++) {
                // Masking with 0xFF maps a negative byte into 0..255, and a one-digit result such
                // as "a" gets a leading 0, so each byte yields two hex digits.
                String shaHex = Integer.toHexString(digestBytes[i] & 0xFF);
                if (shaHex.length() < 2) {
                    sb.append(0);
                }
                sb.append(shaHex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the "SHA" algorithm is unavailable; callers get an empty string
        // instead of an exception.
        return "";
    }

    public static boolean checkMd5(JSONObject objInfo) {
        // Every field except "sign" is joined as "&key=value" in the order keys() yields them,
        // e.g. {"a":"1","b":"2","sign":"s"} gives "&a=1&b=2".
        Iterator<String> it = objInfo.keys();
        String sign = "";
        while (it.hasNext()) {
            String key = it.next();
            if (key.equals("sign")) continue;
            String value = null;
            try {
                value = objInfo.getString(key);
                sign = sign + "&" + key + "=" + value;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        String clientSign = null;
        try {
            // The leading "&" is dropped and "&" plus PASSWORD_KEY appended, so the example hashes
            // "a=1&b=2&" followed by the key; a missing "sign" field throws JSONException and
            // yields false.
            clientSign = Tool.Md5(sign.substring(1, sign.length()) + "&" + PASSWORD_KEY);
            String serverSign = objInfo.getString("sign");
            if (clientSign.equals(serverSign)) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
