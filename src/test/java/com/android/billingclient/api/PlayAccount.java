package com.android.billingclient.api;

import org.json.JSONException;

import java.util.List;

/**
 * Test code alone makes the billing stand-in's account own purchases; the stand-in itself answers
 * every purchase flow unpaid.
 */
public final class PlayAccount {

    private PlayAccount() {
    }

    /** Owns a purchased, unacknowledged product, as if it had been paid for. */
    public static Purchase own(String sku, String googleOrderId, String userId, String serverOrderId) throws JSONException {
        Purchase purchase = new Purchase("{\"orderId\":\"" + googleOrderId + "\",\"packageName\":\"com.lorvalio.zhaohuan.maoxian\","
                + "\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + googleOrderId + "\",\"purchaseTime\":1700000000000,"
                + "\"purchaseState\":1,\"acknowledged\":false,\"obfuscatedAccountId\":\"" + userId + "\","
                + "\"obfuscatedProfileId\":\"" + serverOrderId + "\"}", "signature");
        BillingClient.owned.add(purchase);
        return purchase;
    }

    public static List<Purchase> owned() {
        return BillingClient.owned;
    }
}
