/*
 * Base login callback. It parses the body into a UserBean, closes the progress dialog, and sends
 * errno 1 data to accountLoginSuccess. Subclasses override only onSuccess to pick another
 * PresentCallBack target and inherit onFailed and onLoingFail. Every failure path funnels into
 * onLoingFail.
 */
package com.lorvalio.abroad.callback;

import android.text.TextUtils;

import com.lorvalio.abroad.YSManager;
import com.lorvalio.abroad.bean.UserBean;
import com.lorvalio.abroad.bean.UserParams;
import com.lorvalio.abroad.present.PresentCallBack;
import com.lorvalio.abroad.tools.GsonUtil;
import com.lorvalio.abroad.tools.HttpUtils;
import com.lorvalio.abroad.tools.LogUtils;
import com.lorvalio.abroad.tools.StatusCode;
import com.lorvalio.abroad.tools.ToastTool;

public class UserCallback implements HttpUtils.HttpSingleListener {
    /**
     * Public so subclasses and callers reach the same presenter; it must be non-null, since every
     * path calls closeDialog on it.
     */
    public PresentCallBack presentCallBack;

    public UserCallback(PresentCallBack presentCallBack) {
        this.presentCallBack = presentCallBack;
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.d("UserCallback:" + result);
        // Called before parsing, so the dialog closes even for an empty body, which only toasts
        // and reports no failure.
        presentCallBack.closeDialog();
        if (TextUtils.isEmpty(result)) {
            ToastTool.showToast("response is empty");
        } else {
            UserBean bean = GsonUtil.GsonToBean(result, UserBean.class);
            // Only errno 1 counts as success; any other value toasts msg and reports LOGIN_FAIL.
            if (bean.getErrno() == 1) {
                presentCallBack.accountLoginSuccess(bean.getData());
            } else {
                ToastTool.showToast(bean.getMsg());
                onLoingFail(StatusCode.LOGIN_FAIL, bean.getMsg());
            }
        }

    }

    @Override
    public void onFailed(int code) {
        // Closes the dialog first, then reports LOGIN_FAIL with a fixed message whatever the code.
        presentCallBack.closeDialog();
        onLoingFail(StatusCode.LOGIN_FAIL, "Network connection failed");
    }

    /**
     * Wraps resultCode and msg in a UserParams and delivers it to YSManager's userListener.
     */
    public void onLoingFail(int resultCode, String msg) {
        // With no listener registered the failure is dropped silently.
        if (YSManager.getInstance().userListener != null) {
            UserParams userParams = new UserParams();
            userParams.setResultCode(resultCode);
            userParams.setMsg(msg);
            YSManager.getInstance().userListener.onResult(userParams);
        }
    }

}
