/*
 * Tests the member login form. It covers a successful login and what is saved, the checks that
 * stop a login before it is sent, the remembered-account popup and password toggle, and the
 * agreement and customer-page links. type fills the account and password fields at once. Results
 * are read from toasts, captured requests, the latest dialog or popup window, and the activity
 * started by a link.
 */
package com.lorvalio.abroad.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorvalio.abroad.SdkTest;
import com.lorvalio.abroad.YSApplication;
import com.lorvalio.abroad.component.LoginActivity;
import com.lorvalio.abroad.dialog.LoadingDialog;
import com.lorvalio.abroad.dialog.LoginAgreementDialog;
import com.lorvalio.abroad.tools.Helper;
import com.lorvalio.abroad.tools.SharedPreferencesManage;
import com.lorvalio.abroad.tools.Tool;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class LoginMemberFragmentTest extends SdkTest {

    private static void type(LoginActivity login, String account, String password) {
        ((EditText) view(login, "ys_login_account")).setText(account);
        ((EditText) view(login, "ys_login_password")).setText(password);
    }

    @Test
    public void aMemberLogsInWithTheEncryptedPasswordAndTheAccountIsSaved() throws Exception {
        LoginActivity login = openMemberScreen();
        registerPhone("912345678", "secret99");
        type(login, "912345678", "secret99");
        ((CheckBox) view(login, "ys_login_agreement")).setChecked(true);
        click(view(login, "ys_login_confirm"));
        awaitAuthSuccess();
        // The sent password may hold only Base64 characters. The class also admits a backslash and
        // n, so a JSON-escaped line break inside the text still matches.
        assertTrue(requests("user/login").get(0).matches(".*\"account\":\"912345678\",\"password\":\"[A-Za-z0-9+/=\\\\n]+\".*"));
        assertTrue(login.isFinishing());
        // After success, this account is the only saved entry, and its password reads back as
        // typed through SharedPreferencesManage.
        assertEquals("912345678", SharedPreferencesManage.getInstance().getAccountList());
        assertEquals("secret99", SharedPreferencesManage.getInstance().getPassword("912345678"));
    }

    @Test
    public void aLoginIsCheckedBeforeItIsSentAndRefusalsAreShown() throws Exception {
        LoginActivity login = openMemberScreen();
        CheckBox agreement = view(login, "ys_login_agreement");
        // Refusals come in order: the agreement box first, then an empty field, then the password
        // rule. Each refusal is a toast, and none of them sends user/login.
        click(view(login, "ys_login_confirm"));
        assertEquals(Helper.getResString("ys_agreement_select"), ShadowToast.getTextOfLatestToast());
        agreement.setChecked(true);
        type(login, "912345678", "");
        click(view(login, "ys_login_confirm"));
        assertEquals(Helper.getResString("ys_accountorpassword_noempity"), ShadowToast.getTextOfLatestToast());
        // The five-character password is refused, while the eight-character secret99 below passes
        // the local checks.
        type(login, "912345678", "short");
        click(view(login, "ys_login_confirm"));
        assertEquals(Helper.getResString("ys_password_error"), ShadowToast.getTextOfLatestToast());
        assertTrue(requests("user/login").isEmpty());

        type(login, "912345678", "secret99");
        click(view(login, "ys_login_confirm"));
        // Here the account was never registered, so a well-formed login ends with the server's
        // message shown as a toast.
        await(() -> "account not found".equals(ShadowToast.getTextOfLatestToast()));

        // With the server stopped, the failed call must still close the loading dialog and keep
        // the activity open. No unity message starting with AuthSuccess# may be sent.
        server.stop();
        click(view(login, "ys_login_confirm"));
        await(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertTrue(unityMessages().stream().noneMatch(m -> m.startsWith("AuthSuccess#")));
    }

    @Test
    public void savedAccountsAreOfferedAndFillBothFields() throws Exception {
        // With two saved accounts, the form opens prefilled with the later save, 912345678, and
        // its password.
        Tool.saveAccount("alice@example.com", "alice123");
        Tool.saveAccount("912345678", "secret99");
        LoginActivity login = openMemberScreen();
        EditText account = view(login, "ys_login_account");
        EditText password = view(login, "ys_login_password");
        assertEquals("912345678", account.getText().toString());
        assertEquals("secret99", password.getText().toString());

        click(view(login, "ys_login_account_more"));
        PopupWindow popup = shadowOf(login.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(Helper.getResId("ys_login_account_listview"));
        // The popup lists both accounts with the later save first, so position 1 is alice.
        // Choosing it fills both fields and dismisses the popup.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("alice@example.com", account.getText().toString());
        assertEquals("alice123", password.getText().toString());
        assertFalse(popup.isShowing());

        CheckBox show = view(login, "ys_login_pas_show");
        // The show box switches the password field between plain and masked text.
        show.setChecked(true);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        show.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void theAgreementPageTicksTheBoxAndTheCustomerLinkOpensItsPage() throws Exception {
        LoginActivity login = openMemberScreen();
        click(view(login, "ys_login_agreement_text"));
        LoginAgreementDialog dialog = (LoginAgreementDialog) ShadowDialog.getLatestDialog();
        // The agreement page loads the user agreement URL with a sign query parameter, and
        // agreeing ticks the form's box.
        assertTrue(shadowOf((WebView) view(dialog, "ys_agreementweb_webview")).getLastLoadedUrl()
                .startsWith(YSApplication.initData.getUserAgreementUrl() + "?sign="));
        click(view(dialog, "ys_agreementweb_agree"));
        assertTrue(((CheckBox) view(login, "ys_login_agreement")).isChecked());

        click(view(login, "login_member_facebook_customer"));
        // The customer link starts a VIEW intent whose data is the configured Facebook customer
        // URL.
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(YSApplication.initData.getFacebookCustomerUrl(), page.getDataString());
    }
}
