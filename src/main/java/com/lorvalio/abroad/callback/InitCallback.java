/*
 * Handles the SDK init response. When errno is 1 it stores the InitData globally in
 * YSApplication.initData, then replays any attribution data saved in shared preferences through
 * uploadAppsData. Other errnos toast msg.
 */
package com.lorvalio.abroad.callback;

import android.text.TextUtils;

import com.lorvalio.abroad.YSApplication;
import com.lorvalio.abroad.bean.InitBean;
import com.lorvalio.abroad.present.AppsFlyerPresent;
import com.lorvalio.abroad.tools.GsonUtil;
import com.lorvalio.abroad.tools.HttpUtils;
import com.lorvalio.abroad.tools.LogUtils;
import com.lorvalio.abroad.tools.SharedPreferencesManage;
import com.lorvalio.abroad.tools.ToastTool;

public class InitCallback implements HttpUtils.HttpSingleListener {

    @Override
    public void onSuccess(String result) {
        LogUtils.d("init:"+result);
        if(TextUtils.isEmpty(result)){
            ToastTool.showToast("response is empty");
        }else{
            InitBean initBean=GsonUtil.GsonToBean(result,InitBean.class);
            if(initBean.getErrno()==1){
                // Set before uploadAppsData is called, so anything that reads
                // YSApplication.initData during that call sees the new data.
                YSApplication.initData = initBean.getData();

                String af_data=SharedPreferencesManage.getInstance().getAFData();

                // A null or empty stored value skips the upload.
                if(!TextUtils.isEmpty(af_data)){
                    AppsFlyerPresent.getInstance().uploadAppsData(af_data);
                }
            }else{
                ToastTool.showToast(initBean.getMsg());
            }
        }
    }

    @Override
    public void onFailed(int code) {
        ToastTool.showToast("网络连接失败");
    }

}
