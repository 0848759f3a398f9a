package com.lorvalio.abroad.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lorvalio.abroad.bean.PaymentInfo;
import com.lorvalio.abroad.present.PayPresent;
import com.lorvalio.abroad.sql.YsPurchase;
import com.lorvalio.abroad.sql.YsPurchaseManager;
import com.lorvalio.abroad.tools.LogUtils;
import com.lorvalio.abroad.tools.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GooglePlayHelper {

    private static final String TAG = "GooglePlayHelper";
    private static final int GAME_ORDER_ID = 1;

    /**
     * Only the Activity passed on the first getInstance call is used; it builds the client and
     * fills mActivityRef, and later Activities are ignored.
     */
    private static GooglePlayHelper instance;

    /**
     * Read with get() in launchBilling and uploadToServer, which returns null once the first
     * Activity has been garbage-collected.
     */
    private WeakReference<Activity> mActivityRef;

    private BillingClient mBillingClient;

    private OnRechargeStateListener mListener;

    private PaymentInfo mPaymentInfo;

    private int mConsume = 0;

    /**
     * Set by recharge and read again by consume2 to relaunch the same purchase after a consume.
     */
    private String mUserID, mYsOrderID, mSku;

    private GooglePlayHelper(Activity context) {

        mActivityRef = new WeakReference<Activity>(context);
        // Every purchase result from launchBillingFlow is routed to mPurchasesUpdatedListener;
        // pending purchases are enabled on this client.
        mBillingClient = BillingClient.newBuilder(context).setListener(mPurchasesUpdatedListener).enablePendingPurchases().build();
    }

    public static GooglePlayHelper getInstance(Activity activity) {
        if (instance == null) {
            synchronized (GooglePlayHelper.class) {
                if (instance == null) {
                    instance = new GooglePlayHelper(activity);
                }
            }
        }
        return instance;
    }

    /**
     * 购买商品，购买结果回调到 PurchasesUpdatedListener#onPurchasesUpdated
     *
     * @param product
     */
    public void recharge(String product, String userId, String ysOrderId) {
        // The fields are stored before any connection attempt, so consume2 can replay this request
        // later.
        mSku = product;
        mUserID = userId;
        mYsOrderID = ysOrderId;
        // When the client is ready, the flow launches at once. Otherwise it launches only after a
        // setup result of OK; any other result, or a disconnect, ends the attempt silently.
        if (mBillingClient.isReady()) {
            launchBilling(product, userId, ysOrderId);
        } else {
            //未就绪，先连接
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // 连接成功，启动支付
                        launchBilling(product, userId, ysOrderId);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        }

    }

    /**
     * 拉起支付界面
     *
     * @param sku
     * @param userId
     * @param ysOrderId
     */
    private void launchBilling(String sku, String userId, String ysOrderId) {
        // 查询商品信息
        List<String> skuList = new ArrayList<>();
        // The lookup covers just the one requested product id.
        skuList.add(sku);

        //先查询商品详情，确定商品状态
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        //SkuType.INAPP 表示消耗品
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // 检查结果代码
                        int responseCode = billingResult.getResponseCode();
                        // A non-OK code or a null list ends here without any callback. The flow is
                        // launched for each returned entry whose id matches, which is normally
                        // one.
                        if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            for (SkuDetails details : skuDetailsList) {
                                if (details.getSku().equals(sku)) {
                                    //用户id和游戏订单号作为混淆值传递
                                    BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(details).setObfuscatedAccountId(String.valueOf(userId)).setObfuscatedProfileId(String.valueOf(ysOrderId)).build();
                                    mBillingClient.launchBillingFlow(mActivityRef.get(), purchaseParams);
                                }
                            }
                        }
                    }
                });

    }

    private PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            LogUtils.d("PurchasesUpdated:"+billingResult.getResponseCode());
            // A successful purchase with items is only logged here; consuming and reporting happen
            // through the other methods.
            if (purchases != null && purchases.size() > 0) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : purchases) {
                        LogUtils.d("originaljson:"+purchase.getOriginalJson());
                    }
                }
            }else {
                // With no purchase list and ITEM_ALREADY_OWNED, the owned purchases are handed on
                // through addOrder. Other codes, such as a cancel, do nothing.
                if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                    LogUtils.d("未消耗掉");
                    addOrder();
                }
            }
        }
    };

    /**
     * 消耗商品，未就绪时先连接
     *
     * @param purchase
     */
    public void consume(Purchase purchase) {
        // Same connect-then-act pattern as recharge: the consume happens only when the client is
        // ready or a new connection reports OK.
        if (mBillingClient.isReady()) {
            consumeAsync(purchase);
        } else {
            //未就绪，先连接
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // 连接成功，消耗商品
                        consumeAsync(purchase);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        }
    }

    private void consumeAsync(Purchase purchase) {
        //消耗，消耗成功后上报服务器
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                LogUtils.d("onConsumeResponse:"+billingResult.getResponseCode());
                // Only a successful consume leads to the purchase being saved and uploaded; a
                // failed consume leaves it owned.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    uploadToServerConsume(purchase);
                }
            }
        });
    }


    /**
     * 消耗商品，成功后上报服务器并重新拉起本次支付
     *
     * @param purchase
     */
    public void consume2(Purchase purchase) {
        // Calls consumeAsync on the client as it stands, without a readiness check or a connection
        // step.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                LogUtils.d("consume2:"+billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    uploadToServerConsume(purchase);
                    // After the upload is handed off, the purchase stored by the last recharge
                    // call is launched again.
                    launchBilling(mSku, mUserID, mYsOrderID);
                }
            }
        });
    }

    /**
     * 调服务器确认是否发放
     *
     * @param purchase
     */
    private void uploadToServerConsume(Purchase purchase) {
        YsPurchase ysPurchase = new YsPurchase();
        ysPurchase.googleOrderId = purchase.getOrderId();
        ysPurchase.packageName = purchase.getPackageName();
        ysPurchase.purchaseToken = purchase.getPurchaseToken();
        // The product id is taken from the first entry of the purchase's product list.
        String product = purchase.getSkus().get(0);
        ysPurchase.sku = product;
        ysPurchase.userId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
        ysPurchase.ysOrderId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
        // A local record is added only when none exists for this Google order id, so repeated
        // calls keep one row; the upload below still runs every time.
        if (YsPurchaseManager.getYsPurchase(Utils.getApp(),ysPurchase.googleOrderId)==null) {
            //先保存
            YsPurchaseManager.addYsPurchase(Utils.getApp(), ysPurchase);
        }
        PayPresent payPresent=new PayPresent();
        payPresent.uploadToServerConsume(ysPurchase);
    }

    /**
     * 查询已购买的应用内商品，未确认的上报服务器，已确认的消耗掉
     */
    public void queryAsyncHistory() {
        // A new connection is started on every call, even when the client is already connected.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // 连接成功，查询购买记录
                    mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            // The list is dereferenced for logging before the OK check.
                            LogUtils.d("asyncHistory ResponseCode:"+billingResult.getResponseCode()+",list:"+list.size());
                            if (list.size()>0&&billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                for (Purchase purchase : list) {
                                    LogUtils.d("OriginalJson:"+purchase.getOriginalJson());
                                    // A purchase without an order id ends the whole callback, so
                                    // later purchases in the list are not looked at during this
                                    // pass.
                                    if (TextUtils.isEmpty(purchase.getOrderId())) {
                                        return;
                                    }
                                    // Only PURCHASED items are handled, so pending ones are
                                    // skipped. Unacknowledged ones go to uploadToServerSign, while
                                    // acknowledged ones are consumed.
                                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        //未确认的上报服务器
                                        if (!purchase.isAcknowledged()) {
                                            uploadToServer(purchase);
                                        }else {
                                           // 自消耗调用
                                            consume(purchase);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * 上报购买凭证给服务器
     *
     * @param purchase
     */
    private void uploadToServer(Purchase purchase) {
        // Uses the stored Activity, which is null if the first Activity has already been
        // collected.
        PayPresent payPresent = new PayPresent(mActivityRef.get());
        payPresent.uploadToServerSign(purchase);

    }

    /**
     * Variant used by addOrder; it hands the purchase to uploadToServerSign2 instead.
     */
    private void uploadToServer2(Purchase purchase) {
        PayPresent payPresent = new PayPresent(mActivityRef.get());
        payPresent.uploadToServerSign2(purchase);

    }

    /**
     * 查询所有预注册
     */
    public void queryPreRegist() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // 连接成功，查询购买记录
                    mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            LogUtils.d("queryPreRegist"+billingResult.getResponseCode()+",list:"+list.size());
                            // Every owned INAPP purchase is consumed here, whatever its state, and
                            // postPreRegist is called only after a successful consume.
                            if (list.size()>0&&billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                for (Purchase purchase : list) {
                                    LogUtils.d("PurchaseHistoryRecord:"+purchase.getOriginalJson());
                                    //直接消耗掉
                                    ConsumeParams consumeParams = ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                                    mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                        @Override
                                        public void onConsumeResponse(BillingResult billingResult, String s) {
                                            LogUtils.d("onConsumeResponse:"+billingResult.getResponseCode());
                                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                LogUtils.d("通知游戏下发奖励");
                                                PayPresent payPresent = new PayPresent();
                                                payPresent.postPreRegist(purchase);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * 查询未消耗的已购买商品并上报服务器补单
     */
    public void addOrder() {
        // Queries on the current client without starting a connection. Every PURCHASED item is
        // passed to uploadToServer2, acknowledged or not.
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                LogUtils.d("addOrder:"+billingResult.getResponseCode()+",list:"+list.size());
                if (list.size()>0&&billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : list) {
                        LogUtils.d("addOrder purchase:"+purchase.getOriginalJson());
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            uploadToServer2(purchase);
                        }
                    }
                }
            }
        });
    }

    public void release() {
        // Ends the connection only when ready; the instance stays, so later calls that start a
        // connection can use the client again.
        if (mBillingClient.isReady()) {
            mBillingClient.endConnection();
        }
    }
}
