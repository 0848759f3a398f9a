/*
 * Sends attribution conversion data to the server through PresentManager.doPost. When the reply
 * carries a "data" object, it passes that object to YSManager.updateToken. The request body starts
 * as a BeforeLoginJSON, so it always holds the device and install identifiers, and a token is
 * added only when a user is logged in. The single shared instance keeps no state between calls,
 * and failures are ignored.
 */
package com.lorvalio.abroad.present;

import android.text.TextUtils;

import com.lorvalio.abroad.YSManager;
import com.lorvalio.abroad.tools.HttpUtils;
import com.lorvalio.abroad.tools.LogUtils;
import com.lorvalio.abroad.tools.StaticVariable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AF上传推广信息
 */
public class AppsFlyerPresent {

    private static AppsFlyerPresent instance;

    private AppsFlyerPresent(){

    }

    public static AppsFlyerPresent getInstance(){
        if(instance == null){
            synchronized (AppsFlyerPresent.class){
                if(instance == null){
                    instance = new AppsFlyerPresent();
                }
            }
        }
        return instance;
    }

    /**
     * data must be a JSON object string; otherwise the JSONObject constructor throws, the catch
     * below only prints the trace, and nothing is posted.
     */
    public void uploadAppsData(String data){
        try {
            BeforeLoginJSON jsonObject = new BeforeLoginJSON();
            jsonObject.putOpt("conversion_data",new JSONObject(data));
            if(YSManager.getInstance().getUserData() != null){
                jsonObject.put("token",YSManager.getInstance().getUserData().getToken());
            }

            PresentManager.getInstance().doPost(StaticVariable.UPLOAD_AF_DATA, jsonObject, new HttpUtils.HttpSingleListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.d("uploadAppsData:"+result);
                    if(!TextUtils.isEmpty(result)){
                        JSONObject object = null;
                        try {
                            // Only the "data" member is used; a reply without it, or with a
                            // non-object value there, leaves object null and no token update
                            // happens.
                            object = new JSONObject(result).optJSONObject("data");
                            if(object != null){
                                YSManager.getInstance().updateToken(object);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailed(int code) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
