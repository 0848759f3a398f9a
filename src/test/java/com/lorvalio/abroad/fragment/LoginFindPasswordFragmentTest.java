/*
 * Tests the forgotten-password screen reached from the member login form. One test resets by
 * phone, returns to the login form and logs in with the new password. The other tries an email
 * reset that the server refuses, then leaves by the back key while the code countdown still runs.
 * fill sets account, code and password together, so passing an empty string clears a field.
 */
package com.lorvalio.abroad.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.lorvalio.abroad.SdkTest;
import com.lorvalio.abroad.component.LoginActivity;
import com.lorvalio.abroad.tools.Helper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class LoginFindPasswordFragmentTest extends SdkTest {

    /**
     * Opens the member form, follows its forgot-password link, and ticks the agreement box that
     * the reset form shows.
     */
    private static LoginActivity openFindPassword() throws Exception {
        LoginActivity login = openMemberScreen();
        click(view(login, "login_member_forgetpassword"));
        ((CheckBox) view(login, "ys_login_agreement")).setChecked(true);
        return login;
    }

    private static void fill(LoginActivity login, String account, String code, String password) {
        ((EditText) view(login, "login_findpassword_account")).setText(account);
        ((EditText) view(login, "login_findpassword_verificationCode")).setText(code);
        ((EditText) view(login, "ys_login_findpassword_password")).setText(password);
    }

    @Test
    public void aPhoneCodeSetsANewPasswordAndLeadsBackToTheLogin() throws Exception {
        // The phone is registered with the old password, so the final login with newpass1 can
        // succeed only if the reset took effect.
        registerPhone("912345678", "secret99");
        LoginActivity login = openFindPassword();
        click(view(login, "login_findpassword_region_layout"));
        pickCountry("886");
        fill(login, "912345678", "", "");
        click(view(login, "login_findpassword_getcode"));
        await(() -> requests("sms/nologin").size() == 1);
        // Type 2 marks a reset code, and the region picked above travels with the phone number.
        assertTrue(requests("sms/nologin").get(0).contains("\"phone\":\"912345678\",\"region\":\"886\",\"type\":\"2\""));

        fill(login, "912345678", "4321", "newpass1");
        click(view(login, "ys_login_findpassword_confirm"));
        // On success the reset form is removed, and its confirm button vanishing is the cue to go
        // on.
        await(() -> view(login, "ys_login_findpassword_confirm") == null);
        // The reset body lists region, account, code and password in that order, with the password
        // in any non-empty form.
        assertTrue(requests("user/resetpassnologin").get(0).matches(".*\"region\":\"886\",\"account\":\"912345678\",\"code\":\"4321\",\"password\":\"[^\"]+\".*"));

        ((EditText) view(login, "ys_login_account")).setText("912345678");
        ((EditText) view(login, "ys_login_password")).setText("newpass1");
        ((CheckBox) view(login, "ys_login_agreement")).setChecked(true);
        // Logging in with the new password must end in auth success.
        click(view(login, "ys_login_confirm"));
        awaitAuthSuccess();
    }

    @Test
    public void anEmailCodeForAnUnknownAccountIsRefusedAndTheScreenStaysUntilBack() throws Exception {
        LoginActivity login = openFindPassword();
        click(view(login, "login_findpassword_region_layout"));
        pickCountry("886");
        click(view(login, "login_findpassword_email"));
        fill(login, "nobody@example.com", "", "");
        click(view(login, "login_findpassword_getcode"));
        await(() -> requests("email/nologin").size() == 1);
        assertTrue(requests("email/nologin").get(0).contains("\"email\":\"nobody@example.com\",\"type\":\"2\""));

        fill(login, "nobody@example.com", "4321", "newpass1");
        click(view(login, "ys_login_findpassword_confirm"));
        // The server's refusal text is shown as a toast.
        await(() -> "account not found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(requests("user/resetpassnologin").get(0).contains("\"account\":\"nobody@example.com\""));
        // Even with a region picked, an email reset leaves region out of the request.
        assertFalse(requests("user/resetpassnologin").get(0).contains("region"));
        assertNotNull(view(login, "ys_login_findpassword_confirm"));
        assertNull(view(login, "ys_login_confirm"));

        // the system back key leaves during the countdown, which stops with the screen
        Fragment screen = login.getSupportFragmentManager().findFragmentById(Helper.getResId("ys_login_fragment_container"));
        login.getOnBackPressedDispatcher().onBackPressed();
        // count is reached by reflection and set to 1 so the countdown would end on its next tick.
        // Sleeping 1.5 s and then idling the main looper gives that tick time to run after the
        // fragment has gone.
        Field count = LoginFindPasswordFragment.class.getDeclaredField("count");
        count.setAccessible(true);
        count.set(screen, 1);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // The member login form is back, so the late tick did not disturb it.
        assertNotNull(view(login, "ys_login_confirm"));
    }
}
