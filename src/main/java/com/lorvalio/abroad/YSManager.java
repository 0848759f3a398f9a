/*
 * Single entry point the game calls for login, role reporting, payment, logout, Facebook sharing
 * and token refresh. Its state is the logged-in user (null means logged out), the listener and the
 * activity passed to the most recent login. The token and its absolute expiry in epoch seconds are
 * persisted through SharedPreferencesManage. login requires YSApplication.initData to be set and
 * no user to be logged in. upload and pay require a user set through setUserData. loginOut clears
 * both the user and the persisted token, so the next login shows the login screen.
 */
package com.lorvalio.abroad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.facebook.login.LoginManager;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.lorvalio.abroad.bean.AFEventEnum;
import com.lorvalio.abroad.bean.GameRoleInfo;
import com.lorvalio.abroad.bean.PaymentInfo;
import com.lorvalio.abroad.bean.UploadType;
import com.lorvalio.abroad.bean.UserBean;
import com.lorvalio.abroad.component.LoginActivity;
import com.lorvalio.abroad.dialog.AgreementDialog;
import com.lorvalio.abroad.interfaces.UserListener;
import com.lorvalio.abroad.pay.GooglePlayHelper;
import com.lorvalio.abroad.present.PayPresent;
import com.lorvalio.abroad.present.SdkInitPresent;
import com.lorvalio.abroad.present.UploadPresent;
import com.lorvalio.abroad.present.UserPresent;
import com.lorvalio.abroad.tools.AFManager;
import com.lorvalio.abroad.tools.LogUtils;
import com.lorvalio.abroad.tools.SharedPreferencesManage;
import com.lorvalio.abroad.tools.ToastTool;
import com.lorvalio.abroad.tools.Utils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class YSManager {
    private static YSManager instance;
    private YSManager(){
    }
    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static YSManager getInstance(){
        if (instance==null){
            synchronized (YSManager.class){
                if (instance==null){
                    instance=new YSManager();
                }
            }
        }
        return instance;
    }
    /**
     * Null means no user is logged in. login refuses while this is set, upload and pay refuse
     * while it is null, and loginOut resets it.
     */
    private UserBean.UserData userData;
    public UserListener userListener;
    //init
    public void init(){
        SdkInitPresent init = new SdkInitPresent(Utils.getApp());
        init.doInit();
    }
    /**
     * Holds the activity from the latest login call, which upload and startActivity use later. It
     * is null until login has been called.
     */
    private Activity mActivity;
    //login
    public void login(Activity activity, UserListener userListener){
        // Both are stored before the checks, so even a refused login replaces the previous
        // activity and listener.
        mActivity = activity;
        this.userListener = userListener;
        if (YSApplication.initData==null) {
            ToastTool.showToast("init fail");
            return;
        }
        if (userData!=null){
            ToastTool.showToast("logout please");
            return;
        }
        //应用首次启动，需要提示用户操作协议
        if (SharedPreferencesManage.getInstance().getInt(SharedPreferencesManage.AGREEMENT)==0){
            new AgreementDialog(activity).show();
        }else{
            //已经登陆过
            String token = SharedPreferencesManage.getInstance().getToken();
            long tokenExpires = SharedPreferencesManage.getInstance().getTokenExpires();
            //用于检测当前token是否过期，true token未过期，false token过期
            long nowSeconds = System.currentTimeMillis() / 1000;
            // The expiry is an absolute epoch second written by updateToken. With now = 1000 and
            // expiry = 1000 the token still counts as valid, and after loginOut the expiry is 0,
            // so it always counts as expired.
            boolean tokenUnexpired = nowSeconds <= tokenExpires;
            // Auto-login needs both a non-empty token and an unexpired time. Otherwise the full
            // login screen opens.
            if (!TextUtils.isEmpty(token)&&tokenUnexpired){
                UserPresent present = new UserPresent(activity);
                present.autoLogin();
            }else{
                Intent intent = new Intent(activity,LoginActivity.class);
                activity.startActivity(intent);
            }

        }

    }
    public void upload(GameRoleInfo gameRoleInfo, UploadType uploadType){
        if (gameRoleInfo==null){
            ToastTool.showToast("params is null");
            return;
        }
        if (userData==null) {
            ToastTool.showToast("no login");
            return;
        }
        UploadPresent.getInstance().sendPlayerInfo(gameRoleInfo,uploadType);
        // Only the upload type whose key is "3" reports the level to AppsFlyer. A level of exactly
        // 5 also triggers the pre-registration query, using the activity stored by login.
        if (uploadType.key=="3"){
            AFManager.getInstance().levelAchieved(gameRoleInfo.getRoleLevel());
            if (gameRoleInfo.getRoleLevel()==5){
                GooglePlayHelper.getInstance(mActivity).queryPreRegist();
            }
        }
    }
    public void pay(Activity activity, PaymentInfo paymentInfo){
        // The login check comes before the argument check, so a logged-out call with null
        // arguments shows "no login".
        if (userData==null) {
            ToastTool.showToast("no login");
            return;
        }
        if (activity==null||paymentInfo==null){
            ToastTool.showToast("params can't null");
            return;
        }
        PayPresent payPresent = new PayPresent(activity);
        payPresent.getOrderId(paymentInfo);
    }
    public void loginOut(){
        LogUtils.d("loginOut");
        FirebaseAuth.getInstance().signOut();
        // Setting the expiry to 0 together with the empty token forces login to open LoginActivity
        // next time. The listener and the stored activity are kept.
        userData = null;
        SharedPreferencesManage.getInstance().setToken("");
        SharedPreferencesManage.getInstance().setTokenExpires(0);
    }
    public void shareFacebook(Activity activity, Bitmap bitmap){
        Boolean canPresentShareDialogWithPhotos = ShareDialog.canShow(SharePhotoContent.class);
        LogUtils.d("canPresentShareDialogWithPhotos:" + canPresentShareDialogWithPhotos);
        // The permission request does not block: showShare runs right after it whether or not
        // permission was granted.
        if (!canPresentShareDialogWithPhotos){
            LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList("publish_actions"));
        }
        showShare(activity, bitmap);
    }

    private void showShare(Activity activity, Bitmap bitmap) {
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();
         SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                 .build();
        ShareDialog.show(activity, content);
    }
    public void afEvent(AFEventEnum afEventEnum){
        AFManager.getInstance().afEvent(afEventEnum);
    }
    public void setUserData(UserBean.UserData userData){
        this.userData = userData;
    }

    public UserBean.UserData getUserData() {
        return userData;
    }

    /**
     * Does nothing while logged out. An absent or empty token keeps the current one.
     * token_expires_in is relative seconds turned into an absolute time: with now = 1,000,000 and
     * 3600 the stored expiry becomes 1,003,600. A value of 0 or a missing field leaves the stored
     * expiry unchanged.
     */
    public void updateToken(JSONObject d) throws JSONException {
        if (userData!=null){
            String token = d.optString("token");
            long tokenExpiresIn = d.optLong("token_expires_in", 0);
            if (!TextUtils.isEmpty(token)){
                userData.setToken(token);
                SharedPreferencesManage.getInstance().setToken(token);
            }
            if (tokenExpiresIn!=0){
                long nowSeconds = System.currentTimeMillis() / 1000;
                SharedPreferencesManage.getInstance().setTokenExpires(nowSeconds + tokenExpiresIn);
            }
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void startActivity() {
        // Does nothing if login has never supplied an activity.
        if (mActivity!=null){
            Intent intent = new Intent(mActivity,LoginActivity.class);
            mActivity.startActivity(intent);
        }

    }
}
