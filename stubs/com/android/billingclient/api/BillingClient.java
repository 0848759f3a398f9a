/*
 * Imitates the Play Billing client in memory: the static owned list backs the purchase, consume
 * and query calls. Each listener is called on the calling thread before the method returns, which
 * the real client does not promise.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Google Play Billing. No store and no payment exist here: a purchase flow is logged
 * and answered unpaid (USER_CANCELED), or ITEM_ALREADY_OWNED when the account already owns that
 * product. Owned purchases can be queried and consumed; this class never adds one.
 */
public class BillingClient {

    /** The purchases the device's Play account owns, unconsumed. */
    static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        // The real startConnection binds to the Play Store service and reports later. This stub
        // always succeeds at once with OK.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.skus) {
                details.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + params.type + "\"}"));
            }
        } catch (org.json.JSONException e) {
            responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.DEVELOPER_ERROR), null);
            return;
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        Log.i("BillingClient", "purchase flow: sku=" + params.skuDetails.getSku()
                + " obfuscatedAccountId=" + params.obfuscatedAccountId
                + " obfuscatedProfileId=" + params.obfuscatedProfileId);
        int code = BillingResponseCode.USER_CANCELED;
        for (Purchase purchase : owned) {
            if (purchase.getSkus().contains(params.skuDetails.getSku())) {
                code = BillingResponseCode.ITEM_ALREADY_OWNED;
            }
        }
        listener.onPurchasesUpdated(new BillingResult(code), null);
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(params.purchaseToken)) {
                it.remove();
                code = BillingResponseCode.OK;
            }
        }
        Log.i("BillingClient", "consume " + params.purchaseToken + ": " + code);
        responseListener.onConsumeResponse(new BillingResult(code), params.purchaseToken);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(owned));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }
}
