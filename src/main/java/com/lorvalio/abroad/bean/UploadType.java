/*
 * Maps each upload stage to its string code, 1, 2 or 3.
 */
package com.lorvalio.abroad.bean;

public enum UploadType {

    ENTER_SERVER("1"),
    BUILD_ROLE("2"),
    UPGRADE("3");

    public final String key;

    UploadType(String key) {
        this.key = key;
    }
}
