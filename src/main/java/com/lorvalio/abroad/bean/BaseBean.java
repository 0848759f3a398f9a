/*
 * Holds the errno and msg fields shared by the response beans.
 */
package com.lorvalio.abroad.bean;

public class BaseBean {

    private int errno;
    private String msg;

    public int getErrno() {
        return errno;
    }

    public String getMsg() {
        return msg;
    }

}
