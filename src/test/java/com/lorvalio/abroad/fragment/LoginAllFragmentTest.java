/*
 * Drives the login activity's entry screen under Robolectric. Each test opens it through SdkTest
 * helpers and taps views found by resource name. Activities the screen starts are answered with
 * fake results, and the test then checks the captured request for each server path and whether the
 * activity finishes. Third-party sign-in is simulated only by handing back intents that carry the
 * extras the screen reads. Dialogs are read through ShadowDialog.getLatestDialog, so the order of
 * clicks decides which dialog a check sees.
 */
package com.lorvalio.abroad.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.lorvalio.abroad.SdkTest;
import com.lorvalio.abroad.component.LoginActivity;
import com.lorvalio.abroad.countrypick.CountryPickerDialog;
import com.lorvalio.abroad.dialog.BindPhoneDialog;
import com.lorvalio.abroad.dialog.BindPhoneTipDialog;
import com.lorvalio.abroad.dialog.GuestTipDialog;
import com.lorvalio.abroad.dialog.LoadingDialog;
import com.lorvalio.abroad.tools.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class LoginAllFragmentTest extends SdkTest {

    @Test
    public void googleSignsInWithTheAccountTheSignInScreenHandsBack() throws Exception {
        LoginActivity login = openLoginScreen();
        click(view(login, "layout_login_google"));
        // Google sign-in must start an activity for result, and that intent's serverClientId extra
        // must equal the google_client_id resource string.
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Helper.getResString("google_client_id"), signIn.intent.getStringExtra("serverClientId"));

        // A cancelled result must send nothing, which is checked before the second attempt so only
        // the cancellation is tested.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent());
        assertTrue(requests("user/googlelogin").isEmpty());

        click(view(login, "layout_login_google"));
        signIn = shadowOf(login).getNextStartedActivityForResult();
        // The ok result's idToken and id extras must reappear in the request body as id_token
        // followed by google_uid.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "g-42").putExtra("idToken", "google-id-token"));
        awaitAuthSuccess();
        assertTrue(requests("user/googlelogin").get(0).contains("\"id_token\":\"google-id-token\",\"google_uid\":\"g-42\""));
        // A successful third-party login closes the login activity.
        assertTrue(login.isFinishing());
    }

    @Test
    public void aFirebaseTokenThatCannotBeFetchedClosesTheLoadingDialog() throws Exception {
        LoginActivity login = openLoginScreen();
        // The fragment is fetched from its container so updateUI can be called directly with a
        // user whose token task has already failed.
        LoginAllFragment screen = (LoginAllFragment) login.getSupportFragmentManager().findFragmentById(Helper.getResId("ys_login_fragment_container"));
        screen.updateUI(new FirebaseUser() {
            @Override
            public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
                return Tasks.forException(new Exception("offline"));
            }
        }, "google");
        // Idling the main looper lets the failed task's listener run. The latest dialog must be a
        // loading dialog that is no longer showing, and no firebaselogin request may be sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(requests("user/firebaselogin").isEmpty());
    }

    @Test
    public void theScreenWorksAgainAfterTheActivityIsRecreated() throws Exception {
        // recreate() destroys the activity and rebuilds it from the same intent, and the member
        // button must still lead to the agreement step on the new instance.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, openLoginScreen().getIntent()).setup().recreate().get();
        click(view(login, "layout_login_member"));
        assertNotNull(view(login, "ys_login_fragment_agreement_agree"));
    }

    @Test
    public void facebookSignsInWithTheTokenTheLoginScreenHandsBack() throws Exception {
        LoginActivity login = openLoginScreen();
        click(view(login, "layout_login_facebook"));
        ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
        // Facebook login is expected as an activity started with the com.facebook.LOGIN action.
        // Its access_token and user_id extras map to id_token and facebook_uid.
        assertEquals("com.facebook.LOGIN", facebook.intent.getAction());
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "fb-token").putExtra("user_id", "fb-7"));
        awaitAuthSuccess();
        assertTrue(requests("user/facebooklogin").get(0).contains("\"id_token\":\"fb-token\",\"facebook_uid\":\"fb-7\""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void memberLoginAsksForTheAgreementOnlyUntilItsBoxIsTicked() throws Exception {
        LoginActivity login = openLoginScreen();
        click(view(login, "layout_login_member"));
        // Cancelling the agreement returns to the entry screen with the member button still there.
        click(view(login, "ys_login_fragment_agreement_cancle"));
        assertNotNull(view(login, "layout_login_member"));

        click(view(login, "layout_login_member"));
        ((CheckBox) view(login, "ys_login_agreement_checkbox")).setChecked(true);
        // Agreeing with the box ticked swaps the agreement for the member form: its confirm button
        // appears and the agree button is gone.
        click(view(login, "ys_login_fragment_agreement_agree"));
        assertNotNull(view(login, "ys_login_confirm"));
        assertNull(view(login, "ys_login_fragment_agreement_agree"));

        // After going back, the member button opens the form directly, so the earlier agreement is
        // remembered within this activity.
        click(view(login, "login_member_back"));
        click(view(login, "layout_login_member"));
        assertNotNull(view(login, "ys_login_confirm"));
    }

    @Test
    public void aGuestPlaysAtOnceAndMayThenBindAPhone() throws Exception {
        LoginActivity login = openLoginScreen();
        click(view(login, "layout_login_guest"));
        // Guest login first shows a tip dialog, and confirming it logs in and finishes the
        // activity.
        GuestTipDialog tip = (GuestTipDialog) ShadowDialog.getLatestDialog();
        click(view(tip, "ys_loginguest_confirm"));
        awaitAuthSuccess();
        assertTrue(login.isFinishing());

        // The bind-phone prompt comes after the activity has finished, so the test polls for it
        // instead of reading it at once.
        await(() -> ShadowDialog.getLatestDialog() instanceof BindPhoneTipDialog);
        click(view(ShadowDialog.getLatestDialog(), "ys_bindphone_confirm"));
        BindPhoneDialog bind = (BindPhoneDialog) ShadowDialog.getLatestDialog();
        click(view(bind, "login_bindphone_region_layout"));
        // Picking with an empty query must leave the picker closed, and the region later sent with
        // the phone is 886.
        pickCountry("");
        assertTrue(ShadowDialog.getLatestDialog() instanceof CountryPickerDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) view(bind, "login_bindphone_account")).setText("912345678");
        click(view(bind, "login_bindphone_getcode"));
        // Binding a phone requests its code with type 3, where sign-up sends 1 and password reset
        // sends 2.
        await(() -> requests("sms/nologin").size() == 1);
        assertTrue(requests("sms/nologin").get(0).contains("\"phone\":\"912345678\",\"region\":\"886\",\"type\":\"3\""));

        ((EditText) view(bind, "login_bindphone_verificationCode")).setText("1234");
        ((EditText) view(bind, "ys_login_bindphone_password")).setText("secret99");
        ((CheckBox) view(bind, "ys_login_agreement")).setChecked(true);
        // Confirming closes the bind dialog. The setphone body lists phone, then a non-empty
        // password the pattern does not pin, then region, then code.
        click(view(bind, "ys_login_bindphone_confirm"));
        await(() -> !bind.isShowing());
        assertTrue(requests("user/setphone").get(0).matches(".*\"phone\":\"912345678\",\"password\":\"[^\"]+\",\"region\":\"886\",\"code\":\"1234\".*"));
    }
}
