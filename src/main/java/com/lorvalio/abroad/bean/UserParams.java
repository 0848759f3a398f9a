package com.lorvalio.abroad.bean;

/**
 * Login result handed to the UserListener: resultCode 0 with the user id, timestamp and sign on
 * success, 1 with the failure message otherwise.
 */
public class UserParams {
    private int resultCode;
    private String userId;
    private long timestamp;
    private String sign;
    private String msg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
