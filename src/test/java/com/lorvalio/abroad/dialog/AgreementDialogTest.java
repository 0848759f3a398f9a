/*
 * Checks the agreement dialog that a first login shows before the login screen. Agreeing, either
 * in the dialog or on a page opened from one of its rows, stores AGREEMENT as 1, closes the dialog
 * and starts LoginActivity. The exit button ends the process.
 */
package com.lorvalio.abroad.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.gardabex.g1_lorvalio.GameMainActivity;
import com.lorvalio.abroad.SdkTest;
import com.lorvalio.abroad.component.LoginActivity;
import com.lorvalio.abroad.tools.SharedPreferencesManage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AgreementDialogTest extends SdkTest {

    @Test
    public void firstLoginAsksForTheAgreementAndAgreeingOpensTheLoginScreen() throws Exception {
        GameMainActivity game = startGame();
        // No agreement is stored yet, so login shows the dialog instead of the login screen.
        game.CallSdkLogin();
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        click(view(dialog, "ys_agreement_agree_button"));
        assertFalse(dialog.isShowing());
        assertEquals(1, SharedPreferencesManage.getInstance().getInt(SharedPreferencesManage.AGREEMENT));
        startedActivity(LoginActivity.class);
    }

    @Test
    public void theAgreementRowsOpenTheSignedPageWhoseAgreeAlsoOpensTheLoginScreen() throws Exception {
        GameMainActivity game = startGame();
        game.CallSdkLogin();
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();

        click(view(dialog, "ys_privacy_agreement_layout"));
        WebDialog web = (WebDialog) ShadowDialog.getLatestDialog();
        // The page URL is signed: a 32-character hex sign and a timestamp come first, then the
        // package, channel and language.
        String url = shadowOf((WebView) view(web, "ys_agreementweb_webview")).getLastLoadedUrl();
        assertTrue(url, url.matches(server.getBaseUrl() + "agreement\\?sign=[0-9a-f]{32}&timestamp=\\d+"
                + "&game_package_id=1001&channel_ad_id=1&language=\\w+"));
        // Cancelling the page closes only the page; the agreement dialog stays up.
        click(view(web, "ys_agreementweb_cancle"));
        assertFalse(web.isShowing());
        assertTrue(dialog.isShowing());

        click(view(dialog, "ys_user_agreement_layout"));
        web = (WebDialog) ShadowDialog.getLatestDialog();
        // Agreeing on the page also closes the dialog beneath it and records the agreement.
        click(view(web, "ys_agreementweb_agree"));
        assertFalse(dialog.isShowing());
        assertEquals(1, SharedPreferencesManage.getInstance().getInt(SharedPreferencesManage.AGREEMENT));
        startedActivity(LoginActivity.class);
    }

    @Test
    public void exitEndsTheGame() throws Exception {
        GameMainActivity game = startGame();
        game.CallSdkLogin();
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        // assertExits turns the exit into an exception so the test JVM keeps running.
        assertExits(() -> view(dialog, "ys_agreement_exit_button").performClick());
    }
}
