/*
 * Maps an order response: errno and msg, plus data whose order_id JSON key is read as ysOrderId.
 */
package com.lorvalio.abroad.bean;

import com.google.gson.annotations.SerializedName;

public class OrderBean extends BaseBean {

    private OrderData data;

    public OrderData getData() {
        return data;
    }

    public class OrderData {
        @SerializedName("order_id")
        private String ysOrderId;

        public String getYsOrderId() {
            return ysOrderId;
        }
    }
}
