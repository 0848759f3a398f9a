/*
 * Maps the init response: errno and msg come from BaseBean, and data is an InitData whose
 * snake_case JSON keys are bound by @SerializedName. InitCallback stores this InitData in
 * YSApplication.initData when errno is 1.
 */
package com.lorvalio.abroad.bean;

import com.google.gson.annotations.SerializedName;

public class InitBean extends BaseBean {
    private InitData data;

    public InitData getData() {
        return data;
    }

    public class InitData {
        /**
         * The JSON key comes from the annotation, so renaming the Java field keeps the mapping,
         * but editing the annotation string breaks it.
         */
        @SerializedName("af_dev_key")
        private String afDevKey;
        @SerializedName("af_status")
        private String afStatus;
        @SerializedName("facebook_customer_url")
        private String facebookCustomerUrl;
        @SerializedName("user_agreement_url")
        private String userAgreementUrl;
        @SerializedName("user_center_url")
        private String userCenterUrl;

        public String getUserCenterUrl() {
            return userCenterUrl;
        }

        public String getUserAgreementUrl() {
            return userAgreementUrl;
        }

        public String getAfDevKey() {
            return afDevKey;
        }

        public String getAfStatus() {
            return afStatus;
        }

        public String getFacebookCustomerUrl() {
            return facebookCustomerUrl;
        }
    }
}
