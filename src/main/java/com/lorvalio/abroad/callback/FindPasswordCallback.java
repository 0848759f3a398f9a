/*
 * Single-method callback, findPasswordSuccess, with no arguments or result.
 */
package com.lorvalio.abroad.callback;

public interface FindPasswordCallback {
    void findPasswordSuccess();
}
