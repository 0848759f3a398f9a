/*
 * Runs every login and registration request: each entry method shows the loading dialog, builds a
 * BeforeLoginJSON body and posts it through PresentManager with a callback object that is given
 * this presenter. The success methods below come from PresentCallBack. Account, Firebase and guest
 * success each finish the screen and then call autoLoginSuccess. autoLoginSuccess stores the token
 * and its expiry, hands the user data to YSManager, sends login or sign-up events and reports the
 * result to YSManager's user listener. The static registType is shared by all instances and read
 * by postEvent.
 */
package com.lorvalio.abroad.present;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.lorvalio.abroad.YSManager;
import com.lorvalio.abroad.bean.UserBean;
import com.lorvalio.abroad.bean.UserParams;
import com.lorvalio.abroad.callback.AutoLoginCallback;
import com.lorvalio.abroad.callback.FirebaseLoginCallback;
import com.lorvalio.abroad.callback.GuestLoginCallback;
import com.lorvalio.abroad.callback.UserCallback;
import com.lorvalio.abroad.dialog.BindPhoneTipDialog;
import com.lorvalio.abroad.dialog.LoadingDialog;
import com.lorvalio.abroad.tools.AESHelper;
import com.lorvalio.abroad.tools.AFManager;
import com.lorvalio.abroad.tools.FirebaseManager;
import com.lorvalio.abroad.tools.LogUtils;
import com.lorvalio.abroad.tools.SharedPreferencesManage;
import com.lorvalio.abroad.tools.StaticVariable;
import com.lorvalio.abroad.tools.StatusCode;
import com.lorvalio.abroad.tools.Tool;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPresent implements PresentCallBack {
    /**
     * Set by AccountLogin and the two registration methods so accountLoginSuccess can save them;
     * autoLogin and the third-party logins leave them unchanged.
     */
    private String account;
    private String password;

    private Context context;
    /**
     * Static and shared across instances. Only phoneRegist and emailRegist change it and nothing
     * resets it, so postEvent reports the last value set even after other kinds of login.
     */
    public static String registType = "Google";

    /**
     * Type names for registType, which starts equal to the Google value and is later set only to
     * Phone or Email.
     */
    public static String Google = "Google";
    public static String Phone = "Phone";
    public static String Guest = "Guest";
    public static String Email = "Email";
    public static String Facebook = "Facebook";

    /**
     * Several success methods cast this to Activity, so it must be an Activity by the time one of
     * them runs.
     */
    public UserPresent(Context context) {
        this.context = context;
    }

    public void autoLogin() {
        try {
            LoadingDialog.getInstance(context).show();
            JSONObject jsonObject = new BeforeLoginJSON();
            // Sends the stored session token instead of credentials; the reply goes to
            // AutoLoginCallback with this presenter.
            jsonObject.put("token", SharedPreferencesManage.getInstance().getToken());
            PresentManager.getInstance().doPost(StaticVariable.AUTO_LOGIN, jsonObject, new AutoLoginCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //账号登录
    public void AccountLogin(String account, String password) {
        this.account = account;
        this.password = password;
        try {
            LoadingDialog.getInstance(context).show();
            JSONObject jsonObject = new BeforeLoginJSON();
            jsonObject.put("account", account);
            // The request carries the value returned by AESHelper.encrypt, while the field keeps
            // the value as passed in for Tool.saveAccount.
            jsonObject.put("password", AESHelper.encrypt(context, password));

            PresentManager.getInstance().doPost(StaticVariable.USER_LOGIN, jsonObject, new UserCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //Phone注册
    public void phoneRegist(String region, String account, String password, String code) {
        this.account = account;
        this.password = password;
        // Set before the request so that postEvent, run on success, reports a Phone registration.
        registType = Phone;

        try {
            LoadingDialog.getInstance(context).show();
            JSONObject jsonObject = new BeforeLoginJSON();
            jsonObject.put("phone", account);
            jsonObject.put("password", AESHelper.encrypt(context, password));
            jsonObject.put("region", region);
            jsonObject.put("code", code);

            PresentManager.getInstance().doPost(StaticVariable.PHONE_REGIST, jsonObject, new UserCallback(this));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //Email注册
    public void emailRegist(String account, String password, String code) {
        // Set first so that postEvent, run on success, reports an Email registration.
        registType = Email;
        this.account = account;
        this.password = password;
        try {
            LoadingDialog.getInstance(context).show();
            JSONObject jsonObject = new BeforeLoginJSON();
            jsonObject.put("email", account);
            jsonObject.put("password", AESHelper.encrypt(context, password));
            jsonObject.put("code", code);
            PresentManager.getInstance().doPost(StaticVariable.EMAIL_REGIST, jsonObject, new UserCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //第三方账号登录
    public void fireBaseLogin(FirebaseUser user, String loginType) {

        // The dialog is shown before the token fetch, and the request is sent only from the
        // success listener; the failure listener closes it.
        LoadingDialog.getInstance(context).show();
        user.getIdToken(true)
                .addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
                    @Override
                    public void onSuccess(GetTokenResult result) {
                        try {
                            LogUtils.d("idtoken received");

                            JSONObject jsonObject = new BeforeLoginJSON();
                            jsonObject.put("firebase_login_type", loginType);
                            jsonObject.put("id_token", result.getToken());

                            PresentManager.getInstance().doPost(StaticVariable.firebaseLogin, jsonObject, new FirebaseLoginCallback(UserPresent.this));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // No token, so no request: the dialog is closed and the screen stays.
                        closeDialog();
                    }
                });
    }

    //google登录
    public void googleLogin(String idToken, String google_uid) {
        // Google and Facebook logins leave registType unchanged, and both replies go to
        // FirebaseLoginCallback, as fireBaseLogin's does.
        LoadingDialog.getInstance(context).show();
        try {
            JSONObject jsonObject = new BeforeLoginJSON();
            jsonObject.put("id_token", idToken);
            jsonObject.put("google_uid", google_uid);
            PresentManager.getInstance().doPost(StaticVariable.GOOGLE_LOGIN, jsonObject, new FirebaseLoginCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //facebook登录
    public void facebookLogin(String idToken, String facebook_uid) {
        LoadingDialog.getInstance(context).show();
        try {
            JSONObject jsonObject = new BeforeLoginJSON();
            jsonObject.put("id_token", idToken);
            jsonObject.put("facebook_uid", facebook_uid);
            PresentManager.getInstance().doPost(StaticVariable.FACEBOOk_LOGIN, jsonObject, new FirebaseLoginCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //游客登录
    public void guestLogin() {
        try {
            LoadingDialog.getInstance(context).show();
            JSONObject jsonObject = new BeforeLoginJSON();
            // The guest request carries only the fields BeforeLoginJSON itself holds.
            PresentManager.getInstance().doPost(StaticVariable.guestLogin, jsonObject, new GuestLoginCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void accountLoginSuccess(UserBean.UserData data) {
        ((Activity) context).finish();
        // Uses the fields set by AccountLogin or a registration call, so one of them must have run
        // earlier on this same instance.
        Tool.saveAccount(account, password);
        // The screen is finished before the shared success path runs; if context is not an
        // Activity, the cast throws ClassCastException before anything is saved.
        autoLoginSuccess(data);
    }

    @Override
    public void firebaseLoginSuccess(UserBean.UserData data) {

        ((Activity) context).finish();
        autoLoginSuccess(data);
    }

    @Override
    public void autoLoginSuccess(UserBean.UserData data) {
        // Expiry is stored in epoch seconds, with getTokenExpiresIn added as seconds:
        // currentTimeMillis 1,700,000,000,000 gives 1,700,000,000, and with 7200 the result is
        // 1,700,007,200.
        SharedPreferencesManage.getInstance().setToken(data.getToken());
        SharedPreferencesManage.getInstance().setTokenExpires(System.currentTimeMillis() / 1000 + data.getTokenExpiresIn());

        YSManager.getInstance().setUserData(data);

        // 判断一下是否是注册
        postEvent(data.getIsRegiset());

        // The listener is optional; without it the token and user data are still stored, but no
        // UserParams is delivered.
        if (YSManager.getInstance().userListener != null) {
            UserParams userParams = new UserParams();
            userParams.setResultCode(StatusCode.LOGIN_SUCCESS);
            // The user id is converted to a string, while the server's timestamp and sign are
            // passed on unchanged.
            userParams.setUserId(String.valueOf(data.getUserId()));
            userParams.setTimestamp(data.getTstamp());
            userParams.setSign(data.getSign());
            userParams.setMsg("Success");
            YSManager.getInstance().userListener.onResult(userParams);
        }


    }


    @Override
    public void guestLoginSuccess(UserBean.UserData data) {
        ((Activity) context).finish();
        // Runs the shared success path before the bind-phone prompt. The prompt uses YSManager's
        // activity because this presenter's context has just been finished.
        autoLoginSuccess(data);
        // 游客登录提醒绑定登录的提示框
        new BindPhoneTipDialog(YSManager.getInstance().getActivity()).show();
    }

    @Override
    public void closeDialog() {
        // Cancels the dialog shown by the entry methods; fireBaseLogin calls this when no token is
        // obtained.
        LoadingDialog.getInstance(context).cancel();
    }

    public void postEvent(int regist) {
        // Only the value 1 counts as a new registration and sends sign-up events; 0 or any other
        // value sends login events. Example: registType Phone with regist 1 calls
        // AFManager.regist(Phone) and FirebaseManager.signUp(Phone).
        if (regist != 1) {
            AFManager.getInstance().login();
            FirebaseManager.getInstance().login(registType);
        } else {
            AFManager.getInstance().regist(registType);
            FirebaseManager.getInstance().signUp(registType);
        }

    }

}
