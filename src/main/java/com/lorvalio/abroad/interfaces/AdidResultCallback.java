/*
 * Callback that receives the advertising tracking id as a string.
 */
package com.lorvalio.abroad.interfaces;

/**
 * Description 获取广告跟踪码adid,结果回调
 */
public interface AdidResultCallback {
    void result(String adid);
}
