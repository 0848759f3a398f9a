/*
 * Loads one JSON configuration object from the app's own installed APK and hands out typed values
 * from it. The private constructor opens the APK at ApplicationInfo.sourceDir as a zip and takes
 * the first entry whose name begins with META-INF/ plus StatusCode.CONFIG_NAME. It parses that
 * entry's text as JSON, after Base64-decoding it first when decoding yields text wrapped in
 * braces. instance() builds the object once per process, and the getters then read only the cached
 * JSONObject.
 */
package com.lorvalio.abroad.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class MetaConfigUtil {
    /**
     * Volatile so that a thread skipping the synchronized block in instance() still sees a fully
     * built object.
     */
    private static volatile MetaConfigUtil ysConfig = null;
    /**
     * Stays null when no entry matches, reading fails or the text is not valid JSON; each getter
     * tests for this first.
     */
    private JSONObject json = null;

    private MetaConfigUtil(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String sourceDir = appInfo.sourceDir;
        ZipFile zf = null;
        try {
            zf = new ZipFile(sourceDir);
            Enumeration<?> entries = zf.entries();
            ZipEntry ze = null;
            while (entries.hasMoreElements()) {
                ze = (ZipEntry) entries.nextElement();
                // A prefix test, so META-INF/package_config.json matches as well as the bare name;
                // the break below means only the first match in zip order is read.
                if (ze.getName().startsWith("META-INF/" + StatusCode.CONFIG_NAME)) {
                    InputStream in = zf.getInputStream(ze);
                    byte buffer[] = new byte[1024];
                    // The bytes are decoded once at the end, so a character split across two
                    // reads stays whole.
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    int l = 0;
                    while ((l = in.read(buffer)) != -1) {
                        buf.write(buffer, 0, l);
                    }
                    in.close();
                    // Converted with the platform default charset, while the Base64 branch below
                    // decodes explicitly as UTF-8.
                    String jsonString = buf.toString();
                    // the config may be stored Base64-encoded or as plain JSON
                    try {
                        // If decoding throws, or the decoded text is not wrapped in braces,
                        // jsonString keeps the raw file text, so plain JSON still parses below.
                        byte[] decodeBytes = Base64.decode(jsonString.getBytes(), Base64.DEFAULT);
                        String json2 =  new String(decodeBytes, "UTF8");
                        if(json2 != null && json2.startsWith("{") && json2.endsWith("}")){
                            jsonString = json2;
                        }
                    }catch (Exception e){
                    }
                    // A JSONException here jumps to the catch below and leaves json null.
                    json = new JSONObject(jsonString);
                    break;
                }
            }
        } catch (IOException e) {
            // Read failures are only printed; the object is still created and simply has no
            // config.
            e.printStackTrace();
        } catch (JSONException e) {
            LogUtils.e(StatusCode.LOG_LEVEL_TOP, "MetaConfig:json格式错误>>>>");
            e.printStackTrace();
        } finally {
            try {
                // Closed in finally so the APK handle is released whether parsing succeeded or
                // failed.
                if (zf != null) zf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The context is used only by the call that creates the object; later calls ignore it and
     * return the cached one, even when its json is null.
     */
    public static MetaConfigUtil instance(Context context) {
        if (ysConfig == null) {
            synchronized (MetaConfigUtil.class) {
                if (ysConfig == null) {
                    ysConfig = new MetaConfigUtil(context);
                }
            }
        }
        return ysConfig;
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * The getters return null, false or 0 when there is no config, and also when the key is
     * missing or holds a value of another type, which prints the exception.
     */
    public String getString(String key) {
        if (json == null) {
            return null;
        }
        try {
            return json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean getBoolean(String key) {
        if (json == null) {
            return false;
        }
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getInt(String key) {
        if (json == null) {
            return 0;
        }
        try {
            // org.json converts the stored value: 2.9 returns 2, and a numeric string such as "7"
            // returns 7.
            return json.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public double getDouble(String key) {
        if (json == null) {
            return 0;
        }
        try {
            return json.getDouble(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public long getLong(String key) {
        if (json == null) {
            return 0;
        }
        try {
            return json.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
