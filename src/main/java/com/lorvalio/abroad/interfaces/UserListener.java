/*
 * Callback that returns a UserParams object after login or logout.
 */
package com.lorvalio.abroad.interfaces;

import com.lorvalio.abroad.bean.UserParams;

/**
 * Description 用户登录登出返回
 */
public interface UserListener {
    void onResult(UserParams userParams);
}
