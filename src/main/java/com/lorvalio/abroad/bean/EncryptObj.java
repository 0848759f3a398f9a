/*
 * Read-only holder for an encrypted value with its iv and sign. The constructor takes value first,
 * then iv.
 */
package com.lorvalio.abroad.bean;

public class EncryptObj {
    private String iv;
    private String value;
    private String sign;

    public EncryptObj(String value, String iv, String sign) {
        this.iv = iv;
        this.value = value;
        this.sign = sign;
    }

    public String getValue() {
        return value;
    }

    public String getIv() {
        return iv;
    }

    public String getSign() {
        return sign;
    }
}
