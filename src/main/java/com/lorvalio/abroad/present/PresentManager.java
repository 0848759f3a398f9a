/*
 * Sends every request of these presenters as a signed POST. The public doPost prefixes BaseURL to
 * the path and adds the channel ad id. The private doPost then signs the exact body string with
 * DesTool.getSign and a timestamp in seconds, and hands the bytes to HttpUtils. init posts a
 * serialized DeviceBean straight to the private overload.
 */
package com.lorvalio.abroad.present;

import com.lorvalio.abroad.bean.DeviceBean;
import com.lorvalio.abroad.callback.InitCallback;
import com.lorvalio.abroad.tools.DesTool;
import com.lorvalio.abroad.tools.GsonUtil;
import com.lorvalio.abroad.tools.HttpUtils;
import com.lorvalio.abroad.tools.LogUtils;
import com.lorvalio.abroad.tools.SharedPreferencesManage;
import com.lorvalio.abroad.tools.StaticVariable;
import com.lorvalio.abroad.tools.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PresentManager {

    private static PresentManager instance;

    private PresentManager(){

    }

    public static PresentManager getInstance(){
        if(instance == null){
            synchronized (PresentManager.class){
                if(instance == null){
                    instance = new PresentManager();
                }
            }
        }
        return instance;
    }

    /**
     *
     * 初始化
     *
     */
    public void init(DeviceBean bean, InitCallback callback){
        // Because the body is a String, this call reaches the private overload: BaseURL is added
        // here by hand and no channel_ad_id is inserted.
        doPost(StaticVariable.BaseURL + StaticVariable.INIT_SDK,GsonUtil.GsonString(bean),callback);

    }

    /**
     * 请求服务器
     * @param path
     * @param object
     * @param callback
     */
    public void doPost(String path,JSONObject object,HttpUtils.HttpSingleListener callback) throws JSONException {
        String url = StaticVariable.BaseURL + path;
        // -1 means no client id is stored; otherwise the id is written into the caller's
        // JSONObject itself before it is turned into the body.
        if(SharedPreferencesManage.getInstance().getClientId() != -1){
            object.put("channel_ad_id", SharedPreferencesManage.getInstance().getClientId());
        }
        doPost(url,object.toString(),callback);
    }

    private void doPost(String url, String params,HttpUtils.HttpSingleListener callback){
        LogUtils.d("params:"+params);
        StringBuilder urlBuilder = null;

        // The same seconds value goes into the sign and into the timestamp parameter, and the sign
        // covers params exactly as sent, so the body must not change after this point.
        long timeStamp = System.currentTimeMillis()/1000;
        // 前面生成sign
        String sign = DesTool.getSign(Utils.getApp(), params, timeStamp);
        // Result: url + sign + "&timestamp=" + seconds, for example
        // "...game/init?sign=XYZ&timestamp=12345".
        urlBuilder = new StringBuilder(url + sign);

        urlBuilder.append("&");

        // 时间戳
        urlBuilder.append("timestamp=").append(timeStamp);
        HttpUtils.getInstance().doPost(urlBuilder.toString(),params.getBytes(),callback);
    }
}
