/*
 * Maps a login response whose UserData carries the token, its expiry, user id, register flag,
 * tstamp and sign. The login callbacks hand UserData to PresentCallBack only when errno is 1.
 */
package com.lorvalio.abroad.bean;

import com.google.gson.annotations.SerializedName;

public class UserBean extends BaseBean {
    private UserData data;

    public UserData getData() {
        return data;
    }

    public class UserData {
        private String token;

        @SerializedName("token_expires_in")
        private long tokenExpiresIn;

        /**
         * With no annotation, Gson matches the lowercase userid key by field name.
         */
        private long userid;

        @SerializedName("is_register")
        private int isRegiset;

        private long tstamp;

        private String sign;

        public String getToken() {
            return token;
        }

        /**
         * This is the only setter, so token is the one field callers can replace after parsing.
         */
        public void setToken(String token) {
            this.token = token;
        }

        public long getTokenExpiresIn() {
            return tokenExpiresIn;
        }

        public long getUserId() {
            return userid;
        }

        public long getTstamp() {
            return tstamp;
        }

        public String getSign() {
            return sign;
        }

        public int getIsRegiset() {
            return isRegiset;
        }
    }
}
