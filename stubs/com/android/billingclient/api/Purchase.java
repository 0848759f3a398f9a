package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for Google Play Billing: a purchase read from its JSON (orderId, packageName, productId,
 * purchaseToken, purchaseTime, purchaseState, acknowledged, obfuscatedAccountId,
 * obfuscatedProfileId).
 */
public class Purchase {
    private final String originalJson;
    private final JSONObject json;

    /**
     * The signature is dropped; Play Billing keeps it for getSignature.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        originalJson = jsonPurchaseInfo;
        json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        // Only productId is read, giving "" when absent; Play Billing also reads a productIds
        // array.
        skus.add(json.optString("productId"));
        return skus;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", PurchaseState.PURCHASED);
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers(json.optString("obfuscatedAccountId"), json.optString("obfuscatedProfileId"));
    }

    public static class AccountIdentifiers {
        private final String accountId;
        private final String profileId;

        AccountIdentifiers(String accountId, String profileId) {
            this.accountId = accountId;
            this.profileId = profileId;
        }

        public String getObfuscatedAccountId() {
            return accountId;
        }

        public String getObfuscatedProfileId() {
            return profileId;
        }
    }

    public interface PurchaseState {
        int PURCHASED = 1;
    }
}
