/*
 * Covers SDK initialisation. BeginInitSdk reports a game point to Unity, posts a signed game/init
 * request with package, channel, version and device fields, and keeps the answer in
 * YSApplication.initData. After that answer it posts the install attribution. PermissionActivity
 * starts init whether or not the permissions are granted, and failed answers show a toast while
 * keeping no data.
 */
package com.lorvalio.abroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.gardabex.g1_lorvalio.GameMainActivity;
import com.lorvalio.abroad.bean.DeviceBean;
import com.lorvalio.abroad.callback.InitCallback;
import com.lorvalio.abroad.component.PermissionActivity;
import com.lorvalio.abroad.present.PresentManager;
import com.lorvalio.abroad.tools.DesTool;
import com.lorvalio.abroad.tools.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

public class SdkInitTest extends SdkTest {

    /**
     * The three permissions that PermissionActivity requests, granted or denied here all together.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void beginInitSdkPostsTheSignedInitAndKeepsTheAnswer() throws Exception {
        // Sets the device fields so that the brand in the init body can be checked.
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setBoard("acme-board");
        GameMainActivity game = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        game.BeginInitSdk();
        // This message is sent synchronously, before any network answer.
        assertTrue(unityMessages().contains("SendLogForGamePoint#init_sdk_s2|com.lorvalio.zhaohuan.maoxian|15"));

        // initData is set only once the init answer has arrived.
        await(() -> YSApplication.initData != null);
        assertEquals(server.getBaseUrl() + "agreement", YSApplication.initData.getUserAgreementUrl());
        String request = requests("game/init").get(0);
        JSONObject body = new JSONObject(request.substring(request.indexOf(' ') + 1));
        assertEquals(1001, body.getInt("game_package_id"));
        assertEquals(1, body.getInt("channel_ad_id"));
        assertEquals("2.0.4", body.getString("game_version"));
        assertEquals("Acme", body.getString("brand"));
        // Pulls N out of "sign=..&timestamp=N body" so the sign can be recomputed over the same
        // body and time.
        long timestamp = Long.parseLong(request.replaceAll(".*timestamp=(\\d+) .*", "$1"));
        // This holds only if the body's text in the request equals what toString gives back after
        // parsing it.
        assertTrue(request.startsWith("sign=" + DesTool.getSign(Utils.getApp(), body.toString(), timestamp) + "&"));

        // the install attribution AppsFlyer reported at start goes up once the init has answered
        await(() -> requests("conversion/receive").size() == 1);
        assertTrue(requests("conversion/receive").get(0).contains("\"conversion_data\":{\"af_status\":\"Organic\"}"));

        // the device-data overload posts to the same server
        PresentManager.getInstance().init(new DeviceBean(), new InitCallback());
        await(() -> requests("game/init").size() == 2);
    }

    @Test
    public void permissionActivityAsksThenInitsWhetherGrantedOrNot() throws Exception {
        PermissionActivity granted = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // All three permissions are asked for in a single request.
        assertEquals(3, shadowOf(granted).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(Utils.getApp()).grantPermissions(PERMISSIONS);
        // With all three granted, the activity finishes and init runs.
        granted.onRequestPermissionsResult(10000, PERMISSIONS, new int[]{0, 0, 0});
        assertTrue(granted.isFinishing());
        await(() -> YSApplication.initData != null);

        // Cleared so that the second wait proves the denied path starts an init of its own.
        YSApplication.initData = null;
        shadowOf(Utils.getApp()).denyPermissions(PERMISSIONS);
        PermissionActivity denied = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // A single denial brings up an explanation dialog; pressing its negative button still lets
        // init go ahead.
        denied.onRequestPermissionsResult(10000, PERMISSIONS, new int[]{0, PackageManager.PERMISSION_DENIED, 0});
        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        explanation.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> YSApplication.initData != null);
        assertTrue(denied.isFinishing());
    }

    @Test
    public void aFailedInitToastsAndKeepsNoData() throws Exception {
        // Calls the callback directly, with no request, to check how it handles the answer text.
        new InitCallback().onSuccess("");
        assertEquals("response is empty", ShadowToast.getTextOfLatestToast());
        // An errno of 0 is treated as a failure, and its msg is shown as the toast.
        new InitCallback().onSuccess("{\"errno\":0,\"msg\":\"unknown package\"}");
        assertEquals("unknown package", ShadowToast.getTextOfLatestToast());

        // With no server the request fails and the network-failure toast appears, while initData
        // stays null.
        server.stop();
        YSManager.getInstance().init();
        await(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(YSApplication.initData);
    }
}
