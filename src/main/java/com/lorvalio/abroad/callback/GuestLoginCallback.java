/*
 * Guest-login variant of UserCallback that differs only in its success target: errno 1 sends
 * UserData to guestLoginSuccess. Any other errno toasts msg and reports LOGIN_FAIL, and network
 * failure falls through to the inherited onFailed.
 */
package com.lorvalio.abroad.callback;

import android.text.TextUtils;

import com.lorvalio.abroad.bean.UserBean;
import com.lorvalio.abroad.present.PresentCallBack;
import com.lorvalio.abroad.tools.GsonUtil;
import com.lorvalio.abroad.tools.LogUtils;
import com.lorvalio.abroad.tools.StatusCode;
import com.lorvalio.abroad.tools.ToastTool;

public class GuestLoginCallback extends UserCallback {

    public GuestLoginCallback(PresentCallBack presentCallBack) {
        super(presentCallBack);
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.d("UserCallback:" + result);
        presentCallBack.closeDialog();
        // An empty body toasts only; no failure reaches the user listener.
        if (TextUtils.isEmpty(result)) {
            ToastTool.showToast("response is empty");
        } else {
            UserBean bean = GsonUtil.GsonToBean(result, UserBean.class);
            if (bean.getErrno() == 1) {
                presentCallBack.guestLoginSuccess(bean.getData());

            } else {
                ToastTool.showToast(bean.getMsg());
                onLoingFail(StatusCode.LOGIN_FAIL, bean.getMsg());
            }
        }
    }
}
