/*
 * Requests a verification code by SMS or email before login, and tells the caller through
 * CodeCallback.updateCodeTime when the code countdown should start. Each request shows a
 * LoadingDialog kept in a field, posts a BeforeLoginJSON body and hands a new VerificationCallback
 * to PresentManager; that callback cancels the same dialog. The type argument is one of the three
 * string constants below.
 */
package com.lorvalio.abroad.present;

import android.content.Context;
import android.text.TextUtils;

import com.lorvalio.abroad.bean.BaseBean;
import com.lorvalio.abroad.dialog.LoadingDialog;
import com.lorvalio.abroad.interfaces.CodeCallback;
import com.lorvalio.abroad.tools.GsonUtil;
import com.lorvalio.abroad.tools.HttpUtils;
import com.lorvalio.abroad.tools.LogUtils;
import com.lorvalio.abroad.tools.StaticVariable;
import com.lorvalio.abroad.tools.ToastTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发验证码回调
 */
public class CodePresent {

    private CodeCallback mCodeCallback;

    /**
     * Values for the "type" field sent with each code request, matching the register,
     * forgotten-password and bind-phone flows named beside them.
     */
    public static final String REGIST_TYPE = "1";//注册
    public static final String FORGET_PASSWORD_TYPE = "2";//忘记密码
    public static final String BIND_PHONE_TYPE = "3";//绑定手机


    /**
     * Set by the latest getPhoneCode or getEmailCode call and read by VerificationCallback, so
     * overlapping requests share the most recent dialog.
     */
    private LoadingDialog loadingDialog;

    public CodePresent(CodeCallback callback){
        this.mCodeCallback = callback;
    }

    /**
     * 手机号发送验证码,不需要登录
     * @param context
     * @param phone
     * @param region
     * @param type 1:注册，2:密码修改
     */
    public void getPhoneCode(Context context, String phone,String region, String type){
        try {
            loadingDialog = LoadingDialog.getInstance(context);
            loadingDialog.show();
            JSONObject jsonObject = new BeforeLoginJSON();
            jsonObject.put("phone",phone);
            jsonObject.put("region",region);
            jsonObject.put("type",type);
            PresentManager.getInstance().doPost(StaticVariable.SMS_CODE,jsonObject,new VerificationCallback());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 邮箱获取验证码
     * @param context
     * @param email
     * @param type
     */
    public void getEmailCode(Context context,String email,String type){
        try {
            loadingDialog = LoadingDialog.getInstance(context);
            loadingDialog.show();
            JSONObject jsonObject = new BeforeLoginJSON();
            jsonObject.put("email",email);
            jsonObject.put("type",type);
            PresentManager.getInstance().doPost(StaticVariable.EMAIL_CODE,jsonObject,new VerificationCallback());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class so it can reach loadingDialog and mCodeCallback of the enclosing CodePresent.
     */
    class VerificationCallback implements HttpUtils.HttpSingleListener{

        @Override
        public void onSuccess(String result) {
            LogUtils.d("VerificationCallback:"+result);
            if(loadingDialog != null){
                loadingDialog.cancel();
            }
            // An empty reply shows a toast and does not start the countdown.
            if(TextUtils.isEmpty(result)){
                ToastTool.showToast("reponse is empty");
                return;
            }
             BaseBean baseBean = GsonUtil.GsonToBean(result,BaseBean.class);
             if(baseBean.getErrno() == 1){
                 mCodeCallback.updateCodeTime();
             }else {
                 ToastTool.showToast(baseBean.getMsg());
             }
        }

        @Override
        public void onFailed(int code) {
            if(loadingDialog != null){
                loadingDialog.cancel();
            }
            // updateCodeTime is called here too, so a failed request starts the countdown just as
            // a successful one does, while a server reply with errno other than 1 does not.
            mCodeCallback.updateCodeTime();
        }
    }
}
