/*
 * Resets a forgotten password before login, either by phone (with region) or by email. Both
 * methods show the loading dialog and post a BeforeLoginJSON body with the account, the received
 * code and the AES-encrypted new password. Both register this object as the listener, so one
 * onSuccess handles both paths. On errno 1 the caller's FindPasswordCallback is told; any other
 * errno shows the server message.
 */
package com.lorvalio.abroad.present;

import android.content.Context;
import android.text.TextUtils;

import com.lorvalio.abroad.bean.BaseBean;
import com.lorvalio.abroad.callback.FindPasswordCallback;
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
 * 找回密码的回调
 */
public class FindPasswordPresent implements HttpUtils.HttpSingleListener {

    private Context context;
    private FindPasswordCallback findPasswordCallback;

    public FindPasswordPresent(Context context, FindPasswordCallback callback){
        this.context = context;
        this.findPasswordCallback = callback;
    }

    public void findPswForPhone(String region,String account,String smsCode,String pass){
        try {
            LoadingDialog.getInstance(context).show();
            JSONObject jsonObject = new BeforeLoginJSON();
            jsonObject.put("region",region);
            jsonObject.put("account", account);
            jsonObject.put("code", smsCode);
            jsonObject.put("password",AESHelper.encrypt(context,pass));
            PresentManager.getInstance().doPost(StaticVariable.FIND_PASSWORD_PHONE, jsonObject, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void findPswForEmail(String account,String smsCode,String pass){
        try {
            LoadingDialog.getInstance(context).show();
            JSONObject jsonObject = new BeforeLoginJSON();
            jsonObject.put("account", account);
            jsonObject.put("code", smsCode);
            jsonObject.put("password",AESHelper.encrypt(context,pass));
            // This path is a literal rather than a StaticVariable constant; it ends with "?sign="
            // because PresentManager appends the signature directly after the path.
            PresentManager.getInstance().doPost("user/resetpassnologin?sign=", jsonObject, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.d("FindPassword:"+result);
        LoadingDialog.getInstance(context).cancel();
        // An empty body is reported as a toast and the callback is not called.
        if(TextUtils.isEmpty(result)){
            ToastTool.showToast("reponse is empty");
            return;
        }
        BaseBean loginBean = GsonUtil.GsonToBean(result, BaseBean.class);
        if(loginBean.getErrno() == 1){
            findPasswordCallback.findPasswordSuccess();
        }else {
            ToastTool.showToast(loginBean.getMsg());
        }
    }

    @Override
    public void onFailed(int code) {
       // Network failures only hide the loading dialog; the callback is not told and no message is
       // shown.
       LoadingDialog.getInstance(context).cancel();
    }
}
