/*
 * Declares the callbacks a login flow reports to: one for each login path (guest, account,
 * Firebase, automatic), each handing over the resulting UserBean.UserData, plus closeDialog.
 */
package com.lorvalio.abroad.present;

import com.lorvalio.abroad.bean.UserBean;

public interface PresentCallBack {

    public void guestLoginSuccess(UserBean.UserData userData);
    public void accountLoginSuccess(UserBean.UserData userData);
    public void firebaseLoginSuccess(UserBean.UserData userData);
    public void autoLoginSuccess(UserBean.UserData userData);
    public void closeDialog();
}
