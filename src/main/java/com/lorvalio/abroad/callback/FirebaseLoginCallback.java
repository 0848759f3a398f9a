/*
 * Parses a login response the way UserCallback does, but routes errno 1 to firebaseLoginSuccess.
 * Other errnos toast msg and report LOGIN_FAIL through the inherited onLoingFail, and network
 * failure uses the inherited onFailed.
 */
package com.lorvalio.abroad.callback;

import android.text.TextUtils;

import com.lorvalio.abroad.bean.UserBean;
import com.lorvalio.abroad.present.PresentCallBack;
import com.lorvalio.abroad.tools.GsonUtil;
import com.lorvalio.abroad.tools.LogUtils;
import com.lorvalio.abroad.tools.StatusCode;
import com.lorvalio.abroad.tools.ToastTool;

public class FirebaseLoginCallback extends UserCallback {
    public FirebaseLoginCallback(PresentCallBack presentCallBack) {
        super(presentCallBack);
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.d("UserCallback:" + result);
        // The dialog closes before the empty check, so it is dismissed on every response. An empty
        // one only toasts and tells the listener nothing.
        presentCallBack.closeDialog();
        if (TextUtils.isEmpty(result)) {
            ToastTool.showToast("response is empty");
        } else {
            UserBean bean = GsonUtil.GsonToBean(result, UserBean.class);
            if (bean.getErrno() == 1) {
                presentCallBack.firebaseLoginSuccess(bean.getData());
            } else {
                ToastTool.showToast(bean.getMsg());
                onLoingFail(StatusCode.LOGIN_FAIL, bean.getMsg());
            }
        }
    }
}
