/*
 * Tests the sign-up screen opened from the member form, both by phone and by email, plus the field
 * checks that stop a request. openSignUp taps the sign-up link, and fill sets account, code and
 * password together. The phone test also covers the country picker search, the code button's
 * countdown and reset, and the analytics events logged after registration.
 */
package com.lorvalio.abroad.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvalio.abroad.SdkTest;
import com.lorvalio.abroad.component.LoginActivity;
import com.lorvalio.abroad.countrypick.CountryPickerDialog;
import com.lorvalio.abroad.tools.Helper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class LoginSignUpFragmentTest extends SdkTest {

    private static LoginActivity openSignUp() throws Exception {
        LoginActivity login = openMemberScreen();
        click(view(login, "login_member_signup"));
        return login;
    }

    private static void fill(LoginActivity login, String account, String code, String password) {
        ((EditText) view(login, "login_signup_account")).setText(account);
        ((EditText) view(login, "login_signup_verificationCode")).setText(code);
        ((EditText) view(login, "ys_login_signup_password")).setText(password);
    }

    @Test
    public void signUpByPhoneWithARegionACodeAndThePassword() throws Exception {
        LoginActivity login = openSignUp();
        click(view(login, "login_signup_region_layout"));
        CountryPickerDialog picker = (CountryPickerDialog) ShadowDialog.getLatestDialog();
        EditText search = view(picker, "et_search");
        RecyclerView countries = view(picker, "rv_country");
        // The list filters as the search text changes: 4 leaves two countries and JAP one. The
        // chosen country shows as +81 JP, and 81 is the region sent.
        search.setText("4");
        assertEquals(2, countries.getAdapter().getItemCount());
        search.setText("JAP");
        assertEquals(1, countries.getAdapter().getItemCount());
        pickCountry("jap");
        assertEquals("+81 JP", ((TextView) view(login, "login_signup_region_text")).getText().toString());

        fill(login, "9012345678", "", "");
        Button code = view(login, "login_signup_getcode");
        // a second tap before the first code answer comes keeps one countdown
        click(code);
        click(code);
        // Both taps must be answered before the countdown is checked, which shows as two
        // VerificationCallback log lines under the YSSDK tag.
        await(() -> ShadowLog.getLogsForTag("YSSDK").stream().filter(log -> log.msg.startsWith("VerificationCallback:")).count() == 2);
        // While counting, the button shows the remaining seconds in parentheses, here 50 to 59,
        // and cannot be clicked.
        await(() -> code.getText().toString().matches("\\(5\\d\\)"));
        assertFalse(code.isClickable());
        assertTrue(requests("sms/nologin").get(0).contains("\"phone\":\"9012345678\",\"region\":\"81\",\"type\":\"1\""));
        // count is set to 1 by reflection so the next tick ends the countdown and restores the
        // label. After a further 1.5 s and a main-looper idle, the label must still be reset and
        // clickable, so no second countdown is running.
        Field count = LoginSignUpFragment.class.getDeclaredField("count");
        count.setAccessible(true);
        count.set(login.getSupportFragmentManager().findFragmentById(Helper.getResId("ys_login_fragment_container")), 1);
        await(() -> code.getText().toString().equals(Helper.getResString("ys_get_verification")));
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Helper.getResString("ys_get_verification"), code.getText().toString());
        assertTrue(code.isClickable());

        fill(login, "9012345678", "123456", "secret99");
        ((CheckBox) view(login, "ys_login_agreement")).setChecked(true);
        click(view(login, "ys_login_signup_confirm"));
        awaitAuthSuccess();
        // The registration body holds phone, a non-empty password, region and code, in that order.
        assertTrue(requests("user/smsregister").get(0).matches(".*\"phone\":\"9012345678\",\"password\":\"[^\"]+\",\"region\":\"81\",\"code\":\"123456\".*"));
        // Registration is reported to FirebaseAnalytics as sign_up and to AppsFlyer as
        // af_complete_registration, both with method Phone, as checked through logged.
        assertTrue(logged("FirebaseAnalytics", "sign_up Bundle[{method=Phone}]"));
        assertTrue(logged("AppsFlyer", "af_complete_registration {af_registration_method=Phone}"));
    }

    @Test
    public void signUpByEmail() throws Exception {
        LoginActivity login = openSignUp();
        fill(login, "9012345678", "", "");
        // Switching to email hides the region picker, clears the typed phone number and changes
        // the hint to the email text.
        click(view(login, "login_signup_email"));
        assertEquals(View.GONE, view(login, "login_signup_region_layout").getVisibility());
        EditText account = view(login, "login_signup_account");
        assertEquals("", account.getText().toString());
        assertEquals(Helper.getResString("ys_signup_email"), account.getHint().toString());

        fill(login, "bob@example.com", "", "");
        click(view(login, "login_signup_getcode"));
        await(() -> requests("email/nologin").size() == 1);
        // Email codes carry no region, and type 1 marks sign-up as it does for phone.
        assertTrue(requests("email/nologin").get(0).contains("\"email\":\"bob@example.com\",\"type\":\"1\""));
        fill(login, "bob@example.com", "5678", "secret99");
        ((CheckBox) view(login, "ys_login_agreement")).setChecked(true);
        click(view(login, "ys_login_signup_confirm"));
        awaitAuthSuccess();
        // Email sign-up posts once to user/emailregister and logs method Email.
        assertEquals(1, requests("user/emailregister").size());
        assertTrue(logged("FirebaseAnalytics", "sign_up Bundle[{method=Email}]"));
    }

    @Test
    public void nothingIsSentUntilEveryFieldIsRight() throws Exception {
        LoginActivity login = openSignUp();
        // Getting a code with these fields is refused as incomplete. Confirm then fails first on
        // the agreement box, then on the two-digit code, then on the three-letter password abc,
        // and finally on the empty account.
        fill(login, "9012345678", "12", "secret99");
        click(view(login, "login_signup_getcode"));
        assertEquals(Helper.getResString("ys_incomplete_information"), ShadowToast.getTextOfLatestToast());
        click(view(login, "ys_login_signup_confirm"));
        assertEquals(Helper.getResString("ys_agreement_select"), ShadowToast.getTextOfLatestToast());
        ((CheckBox) view(login, "ys_login_agreement")).setChecked(true);
        click(view(login, "ys_login_signup_confirm"));
        assertEquals(Helper.getResString("ys_fill_correctCode"), ShadowToast.getTextOfLatestToast());
        fill(login, "9012345678", "1234", "abc");
        click(view(login, "ys_login_signup_confirm"));
        assertEquals(Helper.getResString("ys_password_error"), ShadowToast.getTextOfLatestToast());
        fill(login, "", "1234", "secret99");
        click(view(login, "ys_login_signup_confirm"));
        assertEquals(Helper.getResString("ys_incomplete_information"), ShadowToast.getTextOfLatestToast());
        // None of these refusals lets a code or registration request through.
        assertTrue(requests("sms/nologin").isEmpty());
        assertTrue(requests("user/smsregister").isEmpty());
    }
}
