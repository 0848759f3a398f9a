/*
 * Drives the game's pay entry point end to end: a logged-in game asks the SDK to pay, the SDK
 * posts an order init to the server and opens the billing purchase flow with the user's id and the
 * order id. Only after a purchase is owned does the SDK post the result and consume it. Each test
 * waits with await for the asynchronous answer, then checks the server requests and the
 * BillingClient, AppsFlyer and Firebase Analytics log lines that SdkTest captures.
 */
package com.gardabex.g1_lorvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayAccount;
import com.lorvalio.abroad.SdkTest;
import com.lorvalio.abroad.YSManager;
import com.lorvalio.abroad.sql.YsPurchase;
import com.lorvalio.abroad.sql.YsPurchaseManager;
import com.lorvalio.abroad.tools.SharedPreferencesManage;
import com.lorvalio.abroad.tools.StaticVariable;
import com.lorvalio.abroad.tools.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import sdkserver.SdkServer;

public class PaymentTest extends SdkTest {

    /**
     * Builds the pay parameters in the form the game passes them. The SKU travels in "extra" and
     * the game order in "order", which the first test finds again as product_id and extra_info.
     * The price must parse as a number, and the bad-arguments test relies on that when it sends
     * "thirty".
     */
    private static HashMap<String, String> pay(String sku, String price) {
        HashMap<String, String> params = new HashMap<>();
        params.put("price", price);
        params.put("amount", "1");
        params.put("exchange", "1.0");
        params.put("roleId", "r1");
        params.put("roleName", "Lin");
        params.put("serverId", "s9");
        params.put("serverName", "Dawn");
        params.put("order", "game-order-7");
        params.put("extra", sku);
        return params;
    }

    /**
     * The logged-in user's id as text. It is matched against the account id in the flow line and
     * given to PlayAccount.own to own purchases for this user.
     */
    private static String userId() {
        return String.valueOf(YSManager.getInstance().getUserData().getUserId());
    }

    /**
     * Log lines under the BillingClient tag; each opening of the purchase flow adds a line that
     * starts with "purchase flow".
     */
    private static List<ShadowLog.LogItem> flows() {
        return ShadowLog.getLogsForTag("BillingClient");
    }

    @Test
    public void aPaymentGetsAServerOrderAndOpensThePurchaseFlowWhichStaysUnpaid() throws Exception {
        GameMainActivity game = startLoggedInGame();
        game.CallSdkPay(pay("gem_60", "30"));
        // The flow opens only after the init answer, so once a BillingClient line appears the init
        // request has already been printed.
        await(() -> !flows().isEmpty());
        // Strips the leading "sign=..&timestamp=.. " part so that only the JSON body is parsed.
        JSONObject order = new JSONObject(requests("pay/googlepayinit").get(0).replaceFirst("^\\S+ ", ""));
        assertEquals("gem_60", order.getString("product_id"));
        assertEquals("game-order-7", order.getString("extra_info"));
        assertEquals("Dawn", order.getString("server_name"));
        // With the server up, the profile id is the order id YS1 from the init answer; the failure
        // test further down shows a timestamp taking its place.
        assertEquals("purchase flow: sku=gem_60 obfuscatedAccountId=" + userId() + " obfuscatedProfileId=YS1", flows().get(0).msg);
        assertTrue(logged("FirebaseAnalytics", "begin_checkout"));
        // Opening the flow is not paying: no result is posted while no purchase is owned.
        assertTrue(requests("pay/googlepayresult").isEmpty());
    }

    @Test
    public void anOwnedPurchaseIsVerifiedConsumedAndForgottenOnceTheServerConfirms() throws Exception {
        startLoggedInGame();
        // Owns a purchase whose profile id YS1 names the SDK order, as a finished flow would leave
        // it.
        PlayAccount.own("gem_60", "GPA.1", userId(), "YS1");

        // Pausing and resuming the activity is what makes the SDK pick up the owned purchase and
        // start verifying it.
        gameController.pause().resume();
        // Expects two result posts: the first carries the purchase token and order id, the second
        // the game package id.
        await(() -> requests("pay/googlepayresult").size() == 2);
        List<String> results = requests("pay/googlepayresult");
        assertTrue(results.get(0).contains("\"token\":"));
        assertTrue(results.get(0).contains("\"purchase_token\":\"token-GPA.1\",\"order_id\":\"YS1\""));
        assertTrue(results.get(1).contains("\"game_package_id\":1001"));
        // The purchase is consumed once the server confirms it, so PlayAccount no longer lists it.
        assertTrue(PlayAccount.owned().isEmpty());
        await(() -> logged("AppsFlyer", "af_purchase"));
        assertTrue(logged("AppsFlyer", "af_revenue=0.99"));
        // The locally stored copy of the purchase is deleted after confirmation.
        assertTrue(YsPurchaseManager.getAllYsPurchase(Utils.getApp()).isEmpty());
    }

    @Test
    public void anAlreadyOwnedProductIsSettledThenBoughtAgain() throws Exception {
        GameMainActivity game = startLoggedInGame();
        // An earlier unconsumed purchase of the same SKU, with order YS0, stands in the way of
        // buying it again.
        PlayAccount.own("gem_60", "GPA.2", userId(), "YS0");
        game.CallSdkPay(pay("gem_60", "30"));
        // Two flows open: the first attempt, and a second one after the owned YS0 purchase has
        // been settled and consumed.
        await(() -> flows().stream().filter(log -> log.msg.startsWith("purchase flow")).count() == 2);
        assertTrue(PlayAccount.owned().isEmpty());
        assertTrue(requests("pay/googlepayresult").get(0).contains("\"order_id\":\"YS0\""));
        // The first and last flow lines are identical, so the second attempt opens the flow with
        // the same SKU, account and profile ids.
        assertEquals(flows().get(0).msg, flows().get(flows().size() - 1).msg);
        // The second result post and the removal of the stored purchase can still be in flight
        // after the second flow opens.
        await(() -> requests("pay/googlepayresult").size() == 2);
        await(() -> YsPurchaseManager.getAllYsPurchase(Utils.getApp()).isEmpty());
    }

    @Test
    public void noLoginOrBadArgumentsSendNothingAndAFailedOrderStillOpensTheFlow() throws Exception {
        // startGame inits the SDK but logs nobody in.
        GameMainActivity game = startGame();
        game.CallSdkPay(pay("gem_60", "30"));
        assertEquals("no login", ShadowToast.getTextOfLatestToast());

        game = startLoggedInGame();
        // Null arguments are refused with a toast before any request is made.
        YSManager.getInstance().pay(null, null);
        assertEquals("params can't null", ShadowToast.getTextOfLatestToast());
        // A price that does not parse is refused without any init request being sent.
        game.CallSdkPay(pay("gem_60", "thirty"));
        assertTrue(requests("pay/googlepayinit").isEmpty());

        // With the server stopped the init fails, yet the flow still opens with a locally made
        // order id.
        server.stop();
        // Uses seconds, the unit of that local order id; for example, if before is 1000 the id
        // must be 1000 or later.
        long before = System.currentTimeMillis() / 1000;
        game.CallSdkPay(pay("gem_60", "30"));
        await(() -> !flows().isEmpty());
        // Keeps only the text after the profile id label, which is the order id.
        String orderId = flows().get(0).msg.replaceAll(".*obfuscatedProfileId=", "");
        assertTrue(Long.parseLong(orderId) >= before);
    }

    @Test
    public void aStoredPurchaseIsSentAgainAtStartAndRetriedUntilTheServerAnswers() throws Exception {
        // A purchase left unconfirmed by an earlier run, stored the way the SDK stores its own
        // records.
        YsPurchase stored = new YsPurchase();
        stored.googleOrderId = "GPA.3";
        stored.packageName = "com.lorvalio.zhaohuan.maoxian";
        stored.sku = "gem_60";
        stored.purchaseToken = "token-GPA.3";
        stored.ysOrderId = "YS3";
        stored.userId = "10001";
        YsPurchaseManager.addYsPurchase(Utils.getApp(), stored);
        // The server is stopped so that the resend at start first finds no server and has to be
        // retried.
        server.stop();

        // Re-runs the application start, which reads the stored purchases and begins resending
        // them.
        RuntimeEnvironment.getApplication().onCreate();
        server = new SdkServer(SharedPreferencesManage.getInstance().getClientKey());
        server.start();
        // The new server has a new base URL, so the SDK must be pointed at it again.
        StaticVariable.BaseURL = server.getBaseUrl();
        // Nothing has been confirmed yet, so the record stays stored.
        assertEquals(1, YsPurchaseManager.getAllYsPurchase(Utils.getApp()).size());
        await(() -> requests("pay/googlepayresult").size() == 1);
        assertTrue(requests("pay/googlepayresult").get(0).contains("\"purchase_token\":\"token-GPA.3\",\"order_id\":\"YS3\""));
        // The record is removed only after the server has answered.
        await(() -> YsPurchaseManager.getAllYsPurchase(Utils.getApp()).isEmpty());
    }
}
