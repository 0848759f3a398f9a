/*
 * Binds a phone number to the logged-in account and reports back through the given
 * BindPhoneDialog. bindPhone shows the loading dialog and posts the request with this object as
 * the listener. onSuccess and onFailed both cancel the loading dialog; after that, success closes
 * the bind dialog while a server error shows its message.
 */
package com.lorvalio.abroad.present;

import android.content.Context;
import android.text.TextUtils;

import com.lorvalio.abroad.YSManager;
import com.lorvalio.abroad.bean.BaseBean;
import com.lorvalio.abroad.dialog.BindPhoneDialog;
import com.lorvalio.abroad.dialog.LoadingDialog;
import com.lorvalio.abroad.tools.AESHelper;
import com.lorvalio.abroad.tools.GsonUtil;
import com.lorvalio.abroad.tools.HttpUtils;
import com.lorvalio.abroad.tools.LogUtils;
import com.lorvalio.abroad.tools.StaticVariable;
import com.lorvalio.abroad.tools.ToastTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desciption: 绑定手机
 */
public class BindPhonePresent implements HttpUtils.HttpSingleListener {

    private Context context;
    private BindPhoneDialog bindPhoneDialog;

    public BindPhonePresent(Context context, BindPhoneDialog dialog){
        this.context = context;
        this.bindPhoneDialog = dialog;
    }

    /**
     * 绑定手机号
     * @param region
     * @param phone
     * @param smsCode
     * @param pass
     */
    public void bindPhone(String region,String phone,String smsCode,String pass){
        try {
            LoadingDialog.getInstance(context).show();
            JSONObject jsonObject = new JSONObject();
            // Needs a logged-in user, because the token comes from YSManager's user data; the body
            // is a plain JSONObject, not a BeforeLoginJSON, so no device identifiers are added.
            jsonObject.put("token", YSManager.getInstance().getUserData().getToken());
            jsonObject.put("phone", phone);
            // The password leaves the device only in the form returned by AESHelper.encrypt.
            jsonObject.put("password", AESHelper.encrypt(context,pass));
            jsonObject.put("region", region);
            jsonObject.put("code", smsCode);
            PresentManager.getInstance().doPost(StaticVariable.BING_PHONE, jsonObject, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.d("BindPhone:"+result);
        LoadingDialog.getInstance(context).cancel();
        if(TextUtils.isEmpty(result)){
            ToastTool.showToast("response is empity");
            return;
        }
        BaseBean loginBean = GsonUtil.GsonToBean(result, BaseBean.class);
        // errno 1 is the success value; any other value is treated as a failure and the server's
        // msg is shown.
        if(loginBean.getErrno() == 1){
            bindPhoneDialog.cancel();
        }else {
            ToastTool.showToast(loginBean.getMsg());
        }
    }

    @Override
    public void onFailed(int code) {
        // Network failures only hide the loading dialog; the bind dialog stays open and no message
        // is shown.
        LoadingDialog.getInstance(context).cancel();
    }
}
