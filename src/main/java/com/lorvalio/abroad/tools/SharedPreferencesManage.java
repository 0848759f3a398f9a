/*
 * Keeps the SDK's user and device data in the private preferences file named by
 * StatusCode.DATA_KEY. Named setter and getter pairs each wrap one key, while the generic put, get
 * and remove methods accept any key. Passwords are saved through AESHelper under the user name
 * itself as the key. Package and device ids are read through ApkInfo when missing, then cached, so
 * later reads come from preferences. Most getters fall back to a default when the key is absent:
 * "" for text, 0, 1 or StatusCode.LANDSCAPE for numbers, and false for flags.
 */
package com.lorvalio.abroad.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPreferencesManage {

    /**
     * Preference key for the current user name, whose stored value setPassword(String) and
     * getPassword() also use as the key of that user's password.
     */
    private static String NAME = "name";

    private static String OAID = "oaid";

    private static String PHONE = "phone";

    private static String INIT_DATA = "initdata";

    private static String ACCOUNT_LIST = "accountList";

    private static String USER_DATA = "userdata";

    private static String TOKEN = "token";

    private static String TOKEN_EXPIRES = "tokenExpires";

    public static String AF_DATA = "af_data";

    public static String AGREEMENT = "agreement";
    private static String FLOAT_PARAMS = "floatParams";

    public static String AGREEMENT_FRAGMENT = "agreement_fragment";


    private static String ISRED_RECOMMANDTIMES = "recommandTime";

    private static String ISRED_LAST_NEWS = "lastNews";

    private static String ISRED_LAST_GIFS = "lastgifs";

    private static String ISRED_LAST_MESSSAGE = "lastMessage";

    private static String ISRED_LAST_SERVICEMESSAGE = "lastServiceMessage";

    private static String SCREEN_ORIENTATION = "ScreenOrientation";

    private static String SERINFO = "serinfo";

    private static String REMEMBE_PSW ="rememberPSW";

    private SharedPreferences sharedPreferences;

    private static SharedPreferencesManage sharedPreferencesManage;


    private SharedPreferencesManage() {
        // Each instance opens the same preferences file by name, so a value written through one
        // instance can be read through any other.
        sharedPreferences = Utils.getApp().getSharedPreferences(StatusCode.DATA_KEY, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesManage getInstance() {
        if (sharedPreferencesManage != null) {
            return sharedPreferencesManage;
        } else {
            return new SharedPreferencesManage();
        }
    }

    /**
     * commit() writes to disk before returning; the int, long and remember-password setters use
     * apply(), which updates memory at once and writes to disk in the background.
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public long getLong(String key) {
        return sharedPreferences.getLong(key, 0);
    }

    /**
     * Also the way to drop a saved password, since a password is stored under its user name as the
     * key.
     */
    public void remove(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }


    public void setInitData(String data) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(INIT_DATA, data);
        editor.commit();
    }

    public String getInitData() {
        return sharedPreferences.getString(INIT_DATA, "");
    }

    public void setAccountList(String accountList){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ACCOUNT_LIST, accountList);
        editor.commit();
    }

    public String getAccountList(){
        return sharedPreferences.getString(ACCOUNT_LIST, "");
    }

    public void setUserName(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(NAME, value);
        editor.commit();
    }

    public String getUserName() {
        return sharedPreferences.getString(NAME, "");
    }

    public void setPhone(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PHONE, value);
        editor.commit();
    }

    public String getPhone() {
        return sharedPreferences.getString(PHONE, "");
    }

    /**
     * Keyed by the given user name, so several accounts can each keep their own password; if
     * AESHelper.encrypt throws, the exception is printed and nothing is stored.
     */
    public void setPassword(String userName, String value) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(userName, AESHelper.encrypt(Utils.getApp(), value));
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Keyed by whatever getUserName() returns at the moment of the call, so setUserName must run
     * first or the password lands under the previous name.
     */
    public void setPassword(String value) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(getUserName(), AESHelper.encrypt(Utils.getApp(), value));
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns "" both when nothing is stored and when AESHelper.decrypt throws, so callers cannot
     * tell these two cases apart.
     */
    public String getPassword(String userName) {
        String value = sharedPreferences.getString(userName, "");
        if(TextUtils.isEmpty(value)){
            return "";
        }
        try {
            return AESHelper.decrypt(Utils.getApp(), value);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same lookup as getPassword(String), keyed by the user name currently stored.
     */
    public String getPassword() {
        String value = sharedPreferences.getString(getUserName(), "");
        if(TextUtils.isEmpty(value)){
            return "";
        }
        try {
            return AESHelper.decrypt(Utils.getApp(), value);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }


    public void setUserData(String data) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_DATA, data);
        editor.commit();
    }

    public String getUserData() {
        return sharedPreferences.getString(USER_DATA, "");
    }


    public void setToken(String token) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TOKEN, token);
        editor.commit();
    }

    public String getToken() {
        return sharedPreferences.getString(TOKEN, "");
    }


    /**
     * Only stores the long as given; nothing in this class compares it with the clock.
     */
    public void setTokenExpires(long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(TOKEN_EXPIRES, value);
        editor.commit();
    }

    public long getTokenExpires() {
        return sharedPreferences.getLong(TOKEN_EXPIRES, 0);
    }


    public void setRecommandTime(int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(ISRED_RECOMMANDTIMES, value);
        editor.commit();
    }

    /**
     * This counter and the three after it default to 1, not 0, when never set.
     */
    public int getRecommandTime() {
        return sharedPreferences.getInt(ISRED_RECOMMANDTIMES, 1);
    }

    public void setLastNews(int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(ISRED_LAST_NEWS, value);
        editor.commit();
    }

    public int getLastNews() {
        return sharedPreferences.getInt(ISRED_LAST_NEWS, 1);
    }

    public void setLastGifs(int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(ISRED_LAST_GIFS, value);
        editor.commit();
    }

    public int getLastGifs() {
        return sharedPreferences.getInt(ISRED_LAST_GIFS, 1);
    }

    public void setLastMessage(int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(ISRED_LAST_MESSSAGE, value);
        editor.commit();
    }

    public int getLastMessage() {
        return sharedPreferences.getInt(ISRED_LAST_MESSSAGE, 1);
    }

    public void setLastServiceMessage(int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(ISRED_LAST_SERVICEMESSAGE, value);
        editor.commit();
    }

    public int getLastServiceMessage() {
        return sharedPreferences.getInt(ISRED_LAST_SERVICEMESSAGE, 1);
    }

    public void setScreenOrientation(int orientation) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(SCREEN_ORIENTATION, orientation);
        editor.commit();
    }
    public int getScreenOrientation() {
        // Returns StatusCode.LANDSCAPE (4) until setScreenOrientation has stored another value.
        return sharedPreferences.getInt(SCREEN_ORIENTATION, StatusCode.LANDSCAPE);
    }

    public void setSerInfo(String serInfo) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SERINFO, serInfo);
        editor.commit();
    }

    public String getSerInfo() {
        return sharedPreferences.getString(SERINFO, "");
    }

    public void setOaid(String oaid) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(OAID, oaid);
        editor.commit();
    }

    // The following ids are cached in preferences; when missing they are read from the APK and stored.
    public int getPackageId() {
        // -1 marks an id that is not cached yet; for example, if ApkInfo returns 12 on the first
        // call, 12 is stored and every later call returns it without asking ApkInfo.
        int packageId = sharedPreferences.getInt("packageId", -1);
        if (packageId == -1) {
            packageId = ApkInfo.getPackageId(Utils.getApp());
            if (packageId == -1) {
                // When ApkInfo also yields -1, nothing is cached and every call throws a
                // RuntimeException with no message.
                throw new RuntimeException();
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("packageId", packageId);
            editor.apply();
            return packageId;
        }
        return packageId;
    }

    public int getClientId() {
        // Stored under the literal key "ChannelId"; unlike getPackageId, a -1 from ApkInfo is
        // stored too, and because -1 also means missing, the next call asks ApkInfo again.
        int clientId = sharedPreferences.getInt("ChannelId", -1);
        if (clientId == -1) {
            clientId = ApkInfo.getChannelId(Utils.getApp());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("ChannelId", clientId);
            editor.apply();
            return clientId;
        }
        return clientId;
    }


    public String getClientKey() {
        String clientKey = sharedPreferences.getString("ClientKey", "");
        // An empty value counts as missing, so an empty result from ApkInfo is stored but fetched
        // again on the next call; getRandomId, getIMEI, getMAC, getDeviceId and getAndroidId
        // follow the same pattern with their own literal keys.
        if (TextUtils.isEmpty(clientKey)) {
            clientKey = ApkInfo.getAppKey(Utils.getApp());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("ClientKey", clientKey);
            editor.apply();
            return clientKey;
        }
        return clientKey;
    }

    public String getRandomId() {
        String randomId = sharedPreferences.getString("RandomId", "");
        if (TextUtils.isEmpty(randomId)) {
            randomId = ApkInfo.getRandomId(Utils.getApp());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("RandomId", randomId);
            editor.apply();
            return randomId;
        }
        return randomId;
    }

    public String getIMEI() {
        String imei = sharedPreferences.getString("IMEI", "");
        if (TextUtils.isEmpty(imei)) {
            imei = ApkInfo.getImei(Utils.getApp());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("IMEI", imei);
            editor.apply();
            return imei;
        }
        return imei;
    }


    public String getMAC() {
        String MAC = sharedPreferences.getString("MAC", "");
        if (TextUtils.isEmpty(MAC)) {
            MAC = ApkInfo.getMac(Utils.getApp());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("MAC", MAC);
            editor.apply();
            return MAC;
        }
        return MAC;
    }

    public void setRememberPwd(boolean isChecked){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(REMEMBE_PSW,isChecked);
        editor.apply();
    }


    public boolean getRemeberPwd(){
        // Returns false until setRememberPwd(true) has been stored.
        return sharedPreferences.getBoolean(REMEMBE_PSW,false);
    }



    public String getDeviceId() {
        String deviceId = sharedPreferences.getString("deviceId", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ApkInfo.getDeviceId();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("deviceId", deviceId);
            editor.apply();
            return deviceId;
        }
        return deviceId;
    }

    public String getAndroidId() {
        String androidId = sharedPreferences.getString("androidId", "");
        if (TextUtils.isEmpty(androidId)) {
            androidId = ApkInfo.getAndroidID();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("androidId", androidId);
            editor.apply();
            return androidId;
        }
        return androidId;
    }


    public void putAFData(String value) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(AF_DATA, value);
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getAFData(){
        return sharedPreferences.getString(AF_DATA, "");
    }


    public void putAgreementFragment(boolean isShow) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(AGREEMENT_FRAGMENT, isShow);
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean getAgreementFragment(){
        // Returns false until putAgreementFragment(true) has been stored.
        return sharedPreferences.getBoolean(AGREEMENT_FRAGMENT, false);
    }

}
