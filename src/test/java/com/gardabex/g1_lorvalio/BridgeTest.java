/*
 * Drives the methods the game screen offers to Unity, each test on a freshly set up activity.
 * Results are checked through Robolectric shadows: returned values, started intents, requested
 * permissions, clipboard, media scan, vibration, toasts, dialogs and the messages sent to Unity.
 * params builds the one-entry maps that many bridge calls take, and unityMessages, logged and
 * assertExits are inherited from SdkTest.
 */
package com.gardabex.g1_lorvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import com.jakewharton.processphoenix.PhoenixActivity;
import com.lorvalio.abroad.SdkTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class BridgeTest extends SdkTest {

    /**
     * Most bridge calls read one named key from a map, so one entry is enough to drive them.
     */
    private static HashMap<String, String> params(String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    private static GameMainActivity game() {
        return Robolectric.buildActivity(GameMainActivity.class).setup().get();
    }

    @Test
    public void gettersAndTheGamePointLog() {
        GameMainActivity game = game();
        // The id is 14 digits starting with 35.
        assertTrue(game.GetUniqueID().matches("35\\d{12}"));
        assertEquals("com.lorvalio.zhaohuan.maoxian", game.GetPackageName());
        assertEquals("lorvalio", game.GetSdkTag());
        game.SendLogForGamePoint(params("action", "enter_lobby"));
        // The message is the method name, then #, then the action, package name and 15 joined by
        // |.
        assertEquals("SendLogForGamePoint#enter_lobby|com.lorvalio.zhaohuan.maoxian|15", unityMessages().get(0));
    }

    @Test
    public void permissionsAreCheckedAndAskedOneByOne() {
        GameMainActivity game = game();
        HashMap<String, String> camera = params("permission", Manifest.permission.CAMERA);
        HashMap<String, String> none = params("other", Manifest.permission.CAMERA);
        // Before any grant, camera reads as not allowed and as never allowed; a map without the
        // permission key reads false for both.
        assertFalse(game.IsPermissionAllow(camera));
        assertTrue(game.IsPermissionNeverAllow(camera));
        assertFalse(game.IsPermissionAllow(none));
        assertFalse(game.IsPermissionNeverAllow(none));

        // With no permission key nothing is asked, so no request is recorded.
        game.RequestPermission(none);
        assertNull(shadowOf(game).getLastRequestedPermission());
        game.RequestPermission(camera);
        // Permissions are requested one at a time under request code 100001.
        assertEquals(100001, shadowOf(game).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(game).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(game.IsPermissionAllow(camera));
        // After the grant, the last recorded request still carries 100001.
        game.RequestPermission(camera);
        assertEquals(100001, shadowOf(game).getLastRequestedPermission().requestCode);
    }

    @Test
    public void screenBrightnessNotchAndToast() {
        GameMainActivity game = game();
        // With no brightness setting stored, 0.5 is returned.
        assertEquals(0.5f, game.GetScreenBrightness(), 0.0001f);
        Settings.System.putInt(game.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        // The stored 0 to 255 value is scaled: 128 / 255 is about 0.502.
        assertEquals(0.502f, game.GetScreenBrightness(), 0.001f);
        game.SetScreenBrightness(0.3f);
        // Setting brightness goes to this window's attributes.
        assertEquals(0.3f, game.getWindow().getAttributes().screenBrightness, 0.0001f);
        assertEquals(0, game.GetNotchHeight());
        game.ShowToast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browserClipboardMediaScanAndVibration() {
        GameMainActivity game = game();
        game.OpenUrlOnDefaultBrowser(params("url", "https://example.com/news"));
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());

        game.CopyToClipboard("player-9");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is stored under the label playerId.
        assertEquals("playerId", clipboard.getPrimaryClip().getDescription().getLabel());
        assertEquals("player-9", clipboard.getPrimaryClip().getItemAt(0).getText());

        // A null path is ignored, which the count of one saved path below confirms.
        game.ScaleFile(null);
        game.ScaleFile("/sdcard/DCIM/shot.png");
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/DCIM/shot.png"));
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());

        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibration lasts the given number of milliseconds, 300 here, until StopVibrate ends it.
        game.StartVibrate(300);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        game.StopVibrate();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void aScreenshotIsSharedOnFacebookThenDeletedAndTheReviewCallsBack() throws Exception {
        GameMainActivity game = game();
        File shot = new File(game.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Sharing logs a photo share through the share dialog and then deletes the screenshot
        // file.
        game.ShareFacebook(params("file_path", shot.getPath()));
        assertTrue(logged("ShareDialog", "share photo"));
        assertFalse(shot.exists());

        game.JumpToGoogleScore();
        assertTrue(logged("ReviewManager", "review flow launched"));
        // The review flow reports back to Unity with AndroidCallback#1.
        assertEquals("AndroidCallback#1", unityMessages().get(0));
    }

    @Test
    public void quittingAsksFirstAndOnlyTheQuitButtonTellsTheGame() {
        GameMainActivity game = game();
        game.ShowQuitAlert();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button only closes the alert; no message reaches Unity.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the click run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        assertTrue(unityMessages().isEmpty());

        game.ShowQuitAlert();
        // The negative button is the one that sends QuitGame.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("QuitGame", unityMessages().get(0));

        // CallExitGame sends QuitGame directly, with no alert, as the second message.
        game.CallExitGame();
        assertEquals(2, unityMessages().size());
        assertEquals("QuitGame", unityMessages().get(1));
    }

    @Test
    public void restartRelaunchesTheGameInANewProcess() {
        GameMainActivity game = game();
        game.RestartApp();
        // the latest start comes first
        Intent phoenix = shadowOf(game).getNextStartedActivity();
        assertEquals(PhoenixActivity.class.getName(), phoenix.getComponent().getClassName());
        Intent launch = shadowOf(game).getNextStartedActivity();
        assertEquals(GameMainActivity.class.getName(), launch.getComponent().getClassName());
        // CLEAR_TOP on the relaunch intent clears any screens above the game when it starts again.
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Creating the Phoenix activity ends the process, which assertExits expects, and starts
        // the game again.
        assertExits(() -> Robolectric.buildActivity(PhoenixActivity.class, phoenix).create());
        Intent relaunch = shadowOf(game).getNextStartedActivity();
        assertEquals(GameMainActivity.class.getName(), relaunch.getComponent().getClassName());
    }
}
