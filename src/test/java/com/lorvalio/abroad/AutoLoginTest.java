/*
 * Exercises login with a token kept from an earlier session. A valid, unexpired token is sent to
 * user/tokenlogin and produces an AuthSuccess message to Unity with no screen shown, while a
 * refused or expired token falls back to the login screen. Logout clears the stored token, and
 * calling login before init or while already logged in only shows a toast.
 */
package com.lorvalio.abroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.gardabex.g1_lorvalio.GameMainActivity;
import com.lorvalio.abroad.component.LoginActivity;
import com.lorvalio.abroad.tools.SharedPreferencesManage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AutoLoginTest extends SdkTest {

    @Test
    public void aStoredTokenLogsInWithNoScreenAndLogoutForgetsIt() throws Exception {
        GameMainActivity game = startGame();
        String token = storeServerToken();
        game.CallSdkLogin();
        await(() -> unityMessages().stream().anyMatch(m -> m.startsWith("AuthSuccess#")));
        assertTrue(requests("user/tokenlogin").get(0).contains("\"token\":\"" + token + "\""));
        // AuthSuccess carries fields separated by '|': digits, a 32-character lowercase hex value,
        // digits, then Success.
        assertTrue(unityMessages().stream().anyMatch(m -> m.matches("AuthSuccess#\\d+\\|[0-9a-f]{32}\\|\\d+\\|Success")));
        // No activity was started, because the token login needs no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        game.CallSdkLogin();
        // A second login while a session is open is refused.
        assertEquals("logout please", ShadowToast.getTextOfLatestToast());

        game.CallSdkLogout();
        assertTrue(unityMessages().contains("LogoutSuccess"));
        // Logout empties the stored token, so the next login opens the login screen.
        assertEquals("", SharedPreferencesManage.getInstance().getToken());
        game.CallSdkLogin();
        startedActivity(LoginActivity.class);
    }

    @Test
    public void aRefusedTokenOpensTheLoginScreen() throws Exception {
        GameMainActivity game = startGame();
        storeServerToken();
        // Replaces the stored token with one the server does not know, keeping the agreement and
        // expiry as they were.
        SharedPreferencesManage.getInstance().setToken("forgotten-by-the-server");
        game.CallSdkLogin();
        await(() -> requests("user/tokenlogin").size() == 1);
        // The screen starts only after the refusal arrives, so the test waits for it instead of
        // reading at once.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        startedActivity(LoginActivity.class);
        assertTrue(unityMessages().stream().noneMatch(m -> m.startsWith("AuthSuccess#")));
    }

    @Test
    public void anExpiredTokenOrNoInitOpensNoSession() throws Exception {
        // Built without BeginInitSdk, so the SDK has no init data.
        GameMainActivity game = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        game.CallSdkLogin();
        assertEquals("init fail", ShadowToast.getTextOfLatestToast());

        game = startGame();
        storeServerToken();
        // Sets the expiry one second in the past; the SDK checks it locally and sends no token
        // request.
        SharedPreferencesManage.getInstance().setTokenExpires(System.currentTimeMillis() / 1000 - 1);
        game.CallSdkLogin();
        startedActivity(LoginActivity.class);
        assertTrue(requests("user/tokenlogin").isEmpty());
    }
}
