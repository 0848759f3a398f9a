/*
 * Drives the server side of a Google Play purchase. getOrderId asks the server for an order id,
 * and OrderCallback then starts GooglePlayHelper.recharge with it. After Play reports a purchase,
 * uploadToServerSign or uploadToServerSign2 sends it for verification, and on success the matching
 * callback asks GooglePlayHelper to consume it. uploadToServerConsume resends a stored YsPurchase
 * and deletes it once the server reports it consumed, while postPreRegist only reports a
 * pre-registration purchase. Failed verification and consume requests are retried every 10
 * seconds, counted in fields shared by all callbacks of one instance.
 */
package com.lorvalio.abroad.present;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.lorvalio.abroad.YSManager;
import com.lorvalio.abroad.bean.BaseBean;
import com.lorvalio.abroad.bean.OrderBean;
import com.lorvalio.abroad.bean.PayResultBean;
import com.lorvalio.abroad.bean.PaymentInfo;
import com.lorvalio.abroad.pay.GooglePlayHelper;
import com.lorvalio.abroad.sql.YsPurchase;
import com.lorvalio.abroad.sql.YsPurchaseManager;
import com.lorvalio.abroad.tools.AFManager;
import com.lorvalio.abroad.tools.FirebaseManager;
import com.lorvalio.abroad.tools.GsonUtil;
import com.lorvalio.abroad.tools.HttpUtils;
import com.lorvalio.abroad.tools.LogUtils;
import com.lorvalio.abroad.tools.SharedPreferencesManage;
import com.lorvalio.abroad.tools.StaticVariable;
import com.lorvalio.abroad.tools.StatusCode;
import com.lorvalio.abroad.tools.ToastTool;
import com.lorvalio.abroad.tools.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 谷歌支付的回调
 */
public class PayPresent {

    /**
     * Attempt counter shared by SignCallback and SignCallback2: it starts at 1, grows on each
     * failure, and returns to 1 on any reply or once the retries run out.
     */
    private int signTime = 1;
    /**
     * Saved by getOrderId and read later by OrderCallback, so a second getOrderId before the first
     * reply arrives makes both replies use the newer product.
     */
    private PaymentInfo mPaymentInfo;
    /**
     * Counts the same way as signTime, for ConsumeCallback only.
     */
    private int consumeTime = 1;

    /**
     * Passed to GooglePlayHelper.getInstance by the callbacks; the no-argument constructor leaves
     * it null.
     */
    private Activity activity;

    public PayPresent(){

    }

    public PayPresent(Activity activity){
        this.activity = activity;
    }

    /**
     * Needs a logged-in user for the token; the sku sent as product_id is the same one
     * OrderCallback later passes to recharge.
     */
    public void getOrderId(PaymentInfo info){
        this.mPaymentInfo = info;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token",YSManager.getInstance().getUserData().getToken());
            jsonObject.put("role_name",info.getRoleName());
            jsonObject.put("server_id",info.getServerId());
            jsonObject.put("server_name",info.getServerName());
            jsonObject.put("extra_info",info.getGameOrderId());
            jsonObject.put("product_id",info.getSku());
            jsonObject.put("sdk_version", StatusCode.SDK_VERSION);
            PresentManager.getInstance().doPost(StaticVariable.pay_order_id,jsonObject,new OrderCallback());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void uploadToServerSign(Purchase purchase){
        try {
            String obfuscatedProfileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token",YSManager.getInstance().getUserData().getToken());
            jsonObject.put("package_name",purchase.getPackageName());
            // Only the first sku of the purchase is sent.
            jsonObject.put("product_id",purchase.getSkus().get(0));
            jsonObject.put("purchase_token",purchase.getPurchaseToken());
            // order_id is read back from the purchase's account identifiers, not from
            // mPaymentInfo, so this method does not depend on getOrderId having run on this
            // instance.
            jsonObject.put("order_id",obfuscatedProfileId);
            PresentManager.getInstance().doPost(StaticVariable.pay_server_sign,jsonObject,new SignCallback(purchase));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 第二次验签调用
      * @param purchase
     */
    public void uploadToServerSign2(Purchase purchase){
        // Sends the same body as uploadToServerSign; the only difference is SignCallback2, which
        // consumes through consume2 and retries through this method.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token",YSManager.getInstance().getUserData().getToken());
            jsonObject.put("package_name",purchase.getPackageName());
            jsonObject.put("product_id",purchase.getSkus().get(0));
            jsonObject.put("purchase_token",purchase.getPurchaseToken());
            jsonObject.put("order_id",purchase.getAccountIdentifiers().getObfuscatedProfileId());
            PresentManager.getInstance().doPost(StaticVariable.pay_server_sign,jsonObject,new SignCallback2(purchase));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新消耗时用到一些必要参数
     * {
     *     "game_package_id" 游戏id,
     *     "package_name" 包名,
     *     "product_id" 商品id,
     *     "purchase_token" 购买凭证,
     *     "order_id" 请求订单号时服务器返回的订单号
     * }
     * @param ysPurchase
     */
    public void uploadToServerConsume(YsPurchase ysPurchase){
        // Unlike the sign calls, this body has only the game package id and no user token, so it
        // does not read YSManager's user data; it still posts to the pay_server_sign path.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game_package_id",SharedPreferencesManage.getInstance().getPackageId());
            jsonObject.put("package_name",ysPurchase.packageName);
            jsonObject.put("product_id",ysPurchase.sku);
            jsonObject.put("purchase_token",ysPurchase.purchaseToken);
            jsonObject.put("order_id",ysPurchase.ysOrderId);
            PresentManager.getInstance().doPost(StaticVariable.pay_server_sign,jsonObject,new ConsumeCallback(ysPurchase));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a pre-registration purchase; purchase_time is converted from Play's milliseconds to
     * whole seconds, for example 1234567 ms becomes 1234. The reply is only logged and failures
     * are ignored.
     */
    public void postPreRegist(Purchase purchase){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game_package_id",SharedPreferencesManage.getInstance().getPackageId());
            jsonObject.put("product_id",purchase.getSkus().get(0));
            jsonObject.put("package_name",purchase.getPackageName());
            jsonObject.put("purchase_token",purchase.getPurchaseToken());
            jsonObject.put("purchase_time",purchase.getPurchaseTime()/1000);
            jsonObject.put("token",YSManager.getInstance().getUserData().getToken());
            PresentManager.getInstance().doPost(StaticVariable.PRE_REGISTER,jsonObject,new HttpUtils.HttpSingleListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.d("preregister:"+result);
                }

                @Override
                public void onFailed(int code) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the reply to uploadToServerConsume for one stored YsPurchase.
     */
    class ConsumeCallback implements HttpUtils.HttpSingleListener{

        private YsPurchase ysPurchase;
        public ConsumeCallback(YsPurchase purchase){
            this.ysPurchase = purchase;
        }

        @Override
        public void onSuccess(String result) {
            LogUtils.d("ConsumeCallback:"+result);
            // Reset before the body is checked, so any answer from the server, even an empty or
            // failed one, ends the retry sequence.
            consumeTime = 1;
            if(TextUtils.isEmpty(result)){
                ToastTool.showToast("reponse is empty");
                return;
            }
            PayResultBean loginBean = GsonUtil.GsonToBean(result, PayResultBean.class);
            if(loginBean.getErrno() == 1){
                //消耗成功记录一次付款消耗
                if(loginBean.getData().getConsumptionStatus() == 1) {
                    PayResultBean.PayResult payResult = loginBean.getData();
                    AFManager.getInstance().purchase(payResult.getMoney(), payResult.getCurrencyType(), ysPurchase.sku, ysPurchase.ysOrderId
                            , ysPurchase.googleOrderId);
                    YsPurchaseManager.deleteYsPurchase(Utils.getApp(),ysPurchase);
                }else {
                    LogUtils.d(loginBean.getMsg());
                }
            }else {
                LogUtils.d(loginBean.getMsg());
            }
        }

        @Override
        public void onFailed(int code) {
            LogUtils.d("consumeTime:"+consumeTime);
            //最多重试5次
            if(consumeTime < 6){
                consumeTime +=1;
                // Each retry creates a new Timer whose task re-sends the same YsPurchase after
                // 10000 ms.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        uploadToServerConsume(ysPurchase);
                    }
                }, 10000);//10秒重新掉一次请求
            }else {
                consumeTime = 1;
            }
        }
    }


    /**
     * Same as SignCallback, except that success calls consume2 and failures retry through
     * uploadToServerSign2.
     */
    class SignCallback2 implements HttpUtils.HttpSingleListener{
        private Purchase purchase;

        public SignCallback2(Purchase purchase){
            this.purchase = purchase;
        }

        @Override
        public void onSuccess(String result) {
            // Reset before the body is checked, so any reply ends the retry count shared with
            // SignCallback.
            signTime = 1;
            LogUtils.d("SignCallback2:"+result);
            if(TextUtils.isEmpty(result)){
                ToastTool.showToast("response is empty");
                return;
            }
            BaseBean loginBean = GsonUtil.GsonToBean(result, BaseBean.class);
            if(loginBean.getErrno() == 1){
                GooglePlayHelper.getInstance(activity).consume2(purchase);
            }else {
                ToastTool.showToast(loginBean.getMsg());
            }
        }

        @Override
        public void onFailed(int code) {
            LogUtils.d("signTime:"+signTime);
            //最多重试5次
            if(signTime < 6){
                signTime +=1;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        uploadToServerSign2(purchase);
                    }
                }, 10000);//10秒重新掉一次请求
            }else {
                signTime = 1;
            }

        }
    }

    /**
     * Handles the verification reply for one Purchase: errno 1 lets GooglePlayHelper consume it,
     * while another errno shows the server message and leaves the purchase unconsumed here.
     */
    class SignCallback implements HttpUtils.HttpSingleListener{

        private Purchase purchase;

        public SignCallback(Purchase purchase){
            this.purchase = purchase;
        }

        @Override
        public void onSuccess(String result) {
            signTime = 1;
            LogUtils.d("SignCallback:"+result);
            if(TextUtils.isEmpty(result)){
                ToastTool.showToast("response is empty");
                return;
            }
            BaseBean loginBean = GsonUtil.GsonToBean(result, BaseBean.class);
            if(loginBean.getErrno() == 1){
                GooglePlayHelper.getInstance(activity).consume(purchase);
            }else {
                ToastTool.showToast(loginBean.getMsg());
            }
        }

        @Override
        public void onFailed(int code) {
            LogUtils.d("signTime:"+signTime);
            //最多重试5次
            if(signTime < 6){
                signTime +=1;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        uploadToServerSign(purchase);
                    }
                }, 10000);//10秒重新掉一次请求
            }else {
                signTime = 1;
            }
        }
    }

    /**
     * Handles the reply to getOrderId, using the mPaymentInfo saved by that call.
     */
    class OrderCallback implements HttpUtils.HttpSingleListener{

        @Override
        public void onSuccess(String result) {
            LogUtils.d("ordercallback:"+result);
            if(TextUtils.isEmpty(result)){
                ToastTool.showToast("response is empty");
                return;
            }
            OrderBean loginBean = GsonUtil.GsonToBean(result, OrderBean.class);
            // With errno 1 the checkout is logged to FirebaseManager and the Play flow starts with
            // the user id and the server's order id; another errno shows the message and no
            // purchase flow starts.
            if(loginBean.getErrno() == 1){
                FirebaseManager.getInstance().beginCheckout(mPaymentInfo);
                GooglePlayHelper.getInstance(activity).recharge(mPaymentInfo.getSku(),
                        String.valueOf(YSManager.getInstance().getUserData().getUserId()),
                        loginBean.getData().getYsOrderId());
            }else {
                ToastTool.showToast(loginBean.getMsg());
            }
        }

        @Override
        public void onFailed(int code) {
            // When the order request fails, the purchase flow still starts, with the current time
            // in seconds passed as the order id (for example 1234567 ms gives "1234");
            // FirebaseManager is not told.
            GooglePlayHelper.getInstance(activity).recharge(mPaymentInfo.getSku(),
                    String.valueOf(YSManager.getInstance().getUserData().getUserId()),
                    String.valueOf(System.currentTimeMillis()/1000));
        }
    }
}
