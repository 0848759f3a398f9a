/*
 * Holds a lazily created singleton that starts the AppsFlyer SDK and reports in-app events through
 * it. initAF registers a conversion listener. Its successful callback sets the status flag, stores
 * the attribution data as JSON in shared preferences and uploads it when YSApplication.initData
 * exists. The level, login, registration and purchase reporters return without sending until that
 * flag is set, so those calls are dropped before attribution arrives. afEvent sends regardless and
 * logs the result through EventListener. Only initAF's listener sets the flag, so without initAF
 * the four flagged reporters never send.
 */
package com.lorvalio.abroad.tools;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.lorvalio.abroad.YSApplication;
import com.lorvalio.abroad.bean.AFEventEnum;
import com.lorvalio.abroad.present.AppsFlyerPresent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AFManager {
    private static AFManager instance;
    /**
     * Set to true only by a successful conversion-data callback; nothing here sets it back to
     * false.
     */
    private boolean status = false;

    private AFManager(){

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static AFManager getInstance() {
        if (instance == null) {
            synchronized (AFManager.class) {
                if (instance == null) {
                    instance = new AFManager();
                }
            }
        }
        return instance;
    }

    public void initAF() {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            /* Returns the attribution data. */
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                status = true;
                JSONObject jsonObject = new JSONObject();
                for (String attrName : conversionData.keySet()) {
                    try {
                        // Null values become "" so every attribute keeps its key in the JSON,
                        // because JSONObject.put with a null value removes the key instead.
                        jsonObject.put(attrName, (conversionData.get(attrName) == null? "": conversionData.get(attrName)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LogUtils.d("onConversionData:" + jsonObject.toString());
                // Stored whether or not initData exists, so the data is kept even when the upload
                // below is skipped.
                SharedPreferencesManage.getInstance().putAFData(jsonObject.toString());
                // Uploads only once app init data is present; otherwise only the stored copy
                // remains.
                if (YSApplication.initData != null) {
                    AppsFlyerPresent.getInstance().uploadAppsData(jsonObject.toString());
                }
            }

            @Override
            public void onConversionDataFail(String s) {
                LogUtils.d("error getting conversion data: " + s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                for (String str : map.keySet()) {
                    LogUtils.d("AppOpen attribute: " + str + " = " + map.get(str));
                }
            }

            @Override
            public void onAttributionFailure(String s) {
                LogUtils.d("error onAttributionFailure : " + s);
            }
        };
        // SDK debug logging is switched on for every build.
        AppsFlyerLib.getInstance().setDebugLog(true);
        // The dev key comes from a string resource named appsflyer_dev_key, and the application
        // context is passed for both init and start.
        AppsFlyerLib.getInstance().init(Helper.getResString("appsflyer_dev_key"), conversionListener, Utils.getApp().getApplicationContext());
        AppsFlyerLib.getInstance().start(Utils.getApp().getApplicationContext());
    }

    /**
     * Inner listener that logs each event's success or failure together with the event's key.
     */
    class EventListener implements AppsFlyerRequestListener {
        private AFEventEnum afEventEnum;

        public EventListener(AFEventEnum afEventEnum) {
            this.afEventEnum = afEventEnum;
        }

        @Override
        public void onSuccess() {
            LogUtils.d(afEventEnum.key + " sent successfully");
        }

        @Override
        public void onError(int i, String s) {
            LogUtils.d(afEventEnum.key + " failed to be sent:\n" +
                    "Error code: " + i + "\n"
                    + "Error description: " + s);
        }
    }

    public void afEvent(AFEventEnum afEventEnum) {
        HashMap<String, Object> val = new HashMap<String, Object>();
        // Sends an empty value map and, unlike the methods below, does not check the status flag.
        AppsFlyerLib.getInstance().logEvent(Utils.getApp(), afEventEnum.key, val, new EventListener(afEventEnum));
    }

    public void levelAchieved(int level) {
        if (!status) {
            return;
        }
        Map<String, Object> eventValues = new HashMap<String, Object>();
        // For example, level 5 is sent as {af_level: 5} under the event name af_level_achieved.
        eventValues.put("af_level", level);
        AppsFlyerLib.getInstance().logEvent(Utils.getApp(), "af_level_achieved", eventValues);
    }

    public void login() {
        if (!status) {
            return;
        }
        // The login event carries no values, so null is passed as the map.
        AppsFlyerLib.getInstance().logEvent(Utils.getApp(), "af_login", null);
    }

    public void regist(String method) {
        if (!status) {
            return;
        }
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("af_registration_method", method);
        AppsFlyerLib.getInstance().logEvent(Utils.getApp(), "af_complete_registration", eventValues);
    }

    public void purchase(float revenue, String currency, String productId, String orderId, String receiptId) {
        if (!status) {
            return;
        }
        Map<String, Object> eventValues = new HashMap<String, Object>();
        // Revenue is boxed as a Float next to the currency, product, order and receipt ids.
        eventValues.put("af_revenue", revenue);
        eventValues.put("af_currency", currency);
        eventValues.put("af_content_id", productId);
        eventValues.put("order_id", orderId);
        eventValues.put("af_receipt_id", receiptId);
        AppsFlyerLib.getInstance().logEvent(Utils.getApp(), "af_purchase", eventValues);
    }
}
