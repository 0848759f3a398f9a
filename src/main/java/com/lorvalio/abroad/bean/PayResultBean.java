/*
 * Maps a payment-result response: errno and msg from BaseBean, plus a PayResult holding order id,
 * pay and consumption status codes, currency and amount. Fields are filled from JSON by their
 * annotated keys, and the int and float fields stay 0 when a key is absent.
 */
package com.lorvalio.abroad.bean;

import com.google.gson.annotations.SerializedName;

public class PayResultBean extends BaseBean {

    private PayResult data;

    public PayResult getData() {
        return data;
    }

    public class PayResult {

        @SerializedName("order_id")
        private String orderId;

        @SerializedName("consumption_status")
        private int consumptionStatus;

        @SerializedName("currency_type")
        private String currencyType;

        /**
         * A float holds amounts only approximately; 0.1, for example, has no exact float value.
         */
        @SerializedName("money")
        private float money;


        @SerializedName("pay_status")
        private int payStatus;

        @SerializedName("pay_result")
        private String payResult;

        public int getPayStatus() {
            return payStatus;
        }

        public int getConsumptionStatus() {
            return consumptionStatus;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPayResult() {
            return payResult;
        }

        public float getMoney() {
            return money;
        }

        public String getCurrencyType() {
            return currencyType;
        }
    }
}
