/*
 * Handles the auto-login response. It closes the dialog, then passes UserData to autoLoginSuccess
 * when errno is 1. Any other errno calls YSManager's startActivity and reports LOGIN_FAIL, without
 * toasting msg. Network failure uses the inherited onFailed.
 */
package com.lorvalio.abroad.callback;

import android.text.TextUtils;

import com.lorvalio.abroad.YSManager;
import com.lorvalio.abroad.bean.UserBean;
import com.lorvalio.abroad.present.PresentCallBack;
import com.lorvalio.abroad.tools.GsonUtil;
import com.lorvalio.abroad.tools.LogUtils;
import com.lorvalio.abroad.tools.StatusCode;
import com.lorvalio.abroad.tools.ToastTool;

public class AutoLoginCallback extends UserCallback {

    public AutoLoginCallback(PresentCallBack presentCallBack) {
        super(presentCallBack);
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.d("UserCallback:" + result);
        presentCallBack.closeDialog();
        if (TextUtils.isEmpty(result)) {
            ToastTool.showToast("response is empty");
        } else {
            UserBean bean = GsonUtil.GsonToBean(result, UserBean.class);
            if (bean.getErrno() == 1) {
                presentCallBack.autoLoginSuccess(bean.getData());
            } else {
                // Runs before onLoingFail, so the activity start is requested before the user
                // listener hears of the failure.
                YSManager.getInstance().startActivity();
                onLoingFail(StatusCode.LOGIN_FAIL, bean.getMsg());
            }
        }
    }

}
