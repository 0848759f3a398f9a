/*
 * Reports device and build details to the server when the SDK starts. Brand, model, network type,
 * game and SDK versions and OS release are added to a BeforeLoginJSON body and posted to INIT_SDK,
 * with a new InitCallback handling the reply.
 */
package com.lorvalio.abroad.present;

import android.content.Context;
import android.os.Build;

import com.lorvalio.abroad.callback.InitCallback;
import com.lorvalio.abroad.tools.ApkInfo;
import com.lorvalio.abroad.tools.StaticVariable;
import com.lorvalio.abroad.tools.StatusCode;
import com.lorvalio.abroad.tools.Utils;

import org.json.JSONObject;

/**
 * sdk初始化上传硬件信息
 */
public class SdkInitPresent {

    private Context mContext;

    public SdkInitPresent(Context context){
        this.mContext = context;
    }

    public void doInit() {

        try {
            JSONObject jsonObject = new BeforeLoginJSON();
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("model",Build.MODEL);
            jsonObject.put("net_type", ApkInfo.getNetWorkType(Utils.getApp()));
            jsonObject.put("game_version",ApkInfo.getGameVersion(Utils.getApp()));
            jsonObject.put("sdk_version", StatusCode.SDK_VERSION);
            jsonObject.put("os_version",Build.VERSION.RELEASE);
            PresentManager.getInstance().doPost(StaticVariable.INIT_SDK,jsonObject,new InitCallback());
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }
}
