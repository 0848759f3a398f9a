/*
 * Runs process-wide SDK setup in onCreate, before any screen is shown. It fills the static
 * identifiers GAID, IMEI and OAID. GAID and OAID arrive through callbacks that may fire later, so
 * readers can still see the initial empty strings. It then resends every locally stored purchase
 * to the server and starts the Facebook and AppsFlyer managers. initData is shared state:
 * YSManager.login refuses to proceed while it is null.
 */
package com.lorvalio.abroad;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.lorvalio.abroad.bean.InitBean;
import com.lorvalio.abroad.interfaces.AdidResultCallback;
import com.lorvalio.abroad.present.PayPresent;
import com.lorvalio.abroad.sql.YsPurchase;
import com.lorvalio.abroad.sql.YsPurchaseManager;
import com.lorvalio.abroad.tools.AFManager;
import com.lorvalio.abroad.tools.ApkInfo;
import com.lorvalio.abroad.tools.FaceBookManager;
import com.lorvalio.abroad.tools.Helper;
import com.lorvalio.abroad.tools.LogUtils;
import com.lorvalio.abroad.tools.MiitHelper;
import com.lorvalio.abroad.tools.Utils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YSApplication extends Application {
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    public static InitBean.InitData initData;
    /**
     * These start as empty strings rather than null, so concatenation and emptiness checks work
     * before the asynchronous callbacks have delivered a value.
     */
    public static String GAID = "";
    public static String IMEI = "";
    public static String OAID = "";

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        // The advertising id arrives only through this callback. GAID keeps its previous value
        // until result is invoked.
        ApkInfo.initAdid(new AdidResultCallback() {
            @Override
            public void result(String adid) {
                //当返回成功时，即可获取到设备ID
                GAID = adid;
                LogUtils.d("GAID:" + GAID);
            }
        });
        // IMEI and OAID share one try block. If getImei throws, the OAID request is never made,
        // IMEI stays unchanged, and startup continues with the purchase resend.
        try {
            IMEI = ApkInfo.getImei(this);
            MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String oaid) {
                    OAID = oaid;
                    LogUtils.d("oaid:" + OAID);
                }
            });
            miitHelper.getDeviceIds(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every process start, after the identifiers have been requested but not
        // necessarily received.
        queryConsume();
        FaceBookManager.getInstance().activateApp();
        AFManager.getInstance().initAF();
    }

    /**
     * Each stored purchase gets its own PayPresent and is uploaded as a consumption, and an empty
     * list sends nothing. Nothing is removed from the store here, so any entry still held there is
     * sent again at the next start.
     */
    private void queryConsume() {
        List<YsPurchase> allYsPurchase = YsPurchaseManager.getAllYsPurchase(this);
        for (YsPurchase ysPurchase : allYsPurchase) {
            LogUtils.d(ysPurchase.toString());
            new PayPresent().uploadToServerConsume(ysPurchase);
        }
    }

    private void initAF() {
        // 定义 conversionListener
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

            // 安装获取数据
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                JSONObject object = new JSONObject();
                for (String attrName : conversionData.keySet()) {
                    try {
                        LogUtils.d("AppOpen attribute: " + attrName + " = " + conversionData.get(attrName));
                        Object o = conversionData.get(attrName);
                        object.put(attrName, o == null ? "" : o);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LogUtils.d("onConversionData:" + object.toString());
            }

            // 安装失败
            @Override
            public void onConversionDataFail(String errorMessage) {
                LogUtils.d("error getting conversion data: " + errorMessage);
            }

            // 唤醒获取数据
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    LogUtils.d("AppOpen attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            // 唤醒失败
            @Override
            public void onAttributionFailure(String errorMessage) {
                LogUtils.d("error onAttributionFailure : " + errorMessage);
            }
        };
        AppsFlyerLib.getInstance().setDebugLog(true);
        String key = Helper.getResString("appsflyer_dev_key");
        AppsFlyerLib.getInstance().init(key, conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().start(getApplicationContext());
    }
}
