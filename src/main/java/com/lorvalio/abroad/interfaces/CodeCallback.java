/*
 * Callback invoked after a code request; LoginSignUpFragment starts its countdown here.
 */
package com.lorvalio.abroad.interfaces;

/**
 * Description 更新验证消息发送信息
 */
public interface CodeCallback {
    void updateCodeTime();
}
