package com.lorvalio.abroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import androidx.room.RoomDatabase;

import com.android.billingclient.api.PlayAccount;
import com.gardabex.g1_lorvalio.GameMainActivity;
import com.lorvalio.abroad.component.LoginActivity;
import com.lorvalio.abroad.countrypick.CountryPickerDialog;
import com.lorvalio.abroad.present.BeforeLoginJSON;
import com.lorvalio.abroad.present.PresentManager;
import com.lorvalio.abroad.tools.AESHelper;
import com.lorvalio.abroad.tools.Helper;
import com.lorvalio.abroad.tools.HttpUtils;
import com.lorvalio.abroad.tools.SharedPreferencesManage;
import com.lorvalio.abroad.tools.StaticVariable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests that run the program under Robolectric: points the SDK at a fresh server
 * stand-in, clears the SDK's singletons after each test (the next test's application is created
 * before its @Before runs), waits on answers that come back through the main looper, and reads what
 * reached Unity and the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

    private static final String[][] SINGLETONS = {
            {"com.lorvalio.abroad.YSManager", "instance"},
            {"com.lorvalio.abroad.YSApplication", "initData"},
            {"com.lorvalio.abroad.pay.GooglePlayHelper", "instance"},
            {"com.lorvalio.abroad.sql.YsPurchaseManager", "mDb"},
            {"com.lorvalio.abroad.dialog.LoadingDialog", "instance"},
            {"com.lorvalio.abroad.tools.AFManager", "instance"},
            {"com.lorvalio.abroad.tools.ToastTool", "mToast"},
            {"com.facebook.AccessToken", "current"},
    };

    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();

    static {
        PrintStream original = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                original.write(b);
                synchronized (out) {
                    out.write(b);
                }
            }
        }, true));
    }

    protected SdkServer server;

    @Before
    public void startServer() throws Exception {
        synchronized (out) {
            out.reset();
        }
        server = new SdkServer(SharedPreferencesManage.getInstance().getClientKey());
        server.start();
        StaticVariable.BaseURL = server.getBaseUrl();
    }

    @After
    public void clearSingletons() throws Exception {
        server.stop();
        PlayAccount.owned().clear();
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            if (field.get(null) instanceof RoomDatabase) {
                ((RoomDatabase) field.get(null)).close();
            }
            field.set(null, null);
        }
    }

    /** The game's activity that startGame started last. */
    public static ActivityController<GameMainActivity> gameController;

    /** Starts the game's activity and the SDK, as the game does, and waits for the init answer. */
    public static GameMainActivity startGame() throws InterruptedException {
        gameController = Robolectric.buildActivity(GameMainActivity.class).setup();
        GameMainActivity game = gameController.get();
        game.BeginInitSdk();
        await(() -> YSApplication.initData != null);
        return game;
    }

    /** Posts to the server through the SDK's own signed request path and waits for the answer. */
    public static JSONObject post(String path, JSONObject body) throws Exception {
        String[] answer = new String[1];
        PresentManager.getInstance().doPost(path + "?sign=", body, new HttpUtils.HttpSingleListener() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFailed(int code) {
                answer[0] = "{\"errno\":" + code + "}";
            }
        });
        await(() -> answer[0] != null);
        return new JSONObject(answer[0]);
    }

    /** An account the server knows, registered by phone (region 886). */
    public static void registerPhone(String phone, String password) throws Exception {
        JSONObject body = new BeforeLoginJSON();
        body.put("phone", phone);
        body.put("password", AESHelper.encrypt(RuntimeEnvironment.getApplication(), password));
        body.put("region", "886");
        body.put("code", "1234");
        assertEquals(1, post("user/smsregister", body).getInt("errno"));
    }

    /**
     * A token the server knows, from a guest login, stored as a previous session would have left
     * it (agreement accepted, expiring in an hour).
     */
    public static String storeServerToken() throws Exception {
        String token = post("user/guestlogin", new BeforeLoginJSON()).getJSONObject("data").getString("token");
        SharedPreferencesManage.getInstance().putInt(SharedPreferencesManage.AGREEMENT, 1);
        SharedPreferencesManage.getInstance().setToken(token);
        SharedPreferencesManage.getInstance().setTokenExpires(System.currentTimeMillis() / 1000 + 3600);
        return token;
    }

    /** The game with a player logged in (through the auto login of a stored token). */
    public static GameMainActivity startLoggedInGame() throws Exception {
        GameMainActivity game = startGame();
        storeServerToken();
        game.CallSdkLogin();
        awaitAuthSuccess();
        return game;
    }

    /** The login screen, as a player with the agreement accepted and no session gets it. */
    public static LoginActivity openLoginScreen() throws Exception {
        GameMainActivity game = startGame();
        SharedPreferencesManage.getInstance().putInt(SharedPreferencesManage.AGREEMENT, 1);
        game.CallSdkLogin();
        return startedActivity(LoginActivity.class);
    }

    /** The member login screen, the agreement step already passed once. */
    public static LoginActivity openMemberScreen() throws Exception {
        SharedPreferencesManage.getInstance().putAgreementFragment(true);
        LoginActivity login = openLoginScreen();
        click(view(login, "layout_login_member"));
        return login;
    }

    /** Picks the first country the picker lists after searching for the key. */
    public static void pickCountry(String key) {
        CountryPickerDialog picker = (CountryPickerDialog) ShadowDialog.getLatestDialog();
        ((EditText) view(picker, "et_search")).setText(key);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView countries = view(picker, "rv_country");
        click(countries.findViewHolderForAdapterPosition(0).itemView);
    }

    public static void awaitAuthSuccess() throws InterruptedException {
        await(() -> unityMessages().stream().anyMatch(m -> m.startsWith("AuthSuccess#")));
    }

    /** Builds and shows the activity the program started last, which must be of this type. */
    public static <T extends Activity> T startedActivity(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The view of this resource name on the activity's screen. */
    public static <V extends View> V view(Activity activity, String name) {
        return activity.findViewById(Helper.getResId(name));
    }

    /** The view of this resource name in the dialog. */
    public static <V extends View> V view(Dialog dialog, String name) {
        return dialog.findViewById(Helper.getResId(name));
    }

    /** Clicks and lets the main looper run what the click posted. */
    public static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the action, which must end the process; the test JVM lives on. */
    public static void assertExits(Runnable action) {
        class Exit extends SecurityException {
        }
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new Exit();
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            action.run();
            fail("the process did not end");
        } catch (Exit expected) {
            // ended
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /** Whether a stand-in wrote a log line with this text under its tag. */
    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** The messages that reached Unity in this test, as "Tag#data". */
    public static List<String> unityMessages() {
        return printed("UnitySendMessage _AppRoot.OnNativeMessage: ");
    }

    /** What the SDK server was sent on a path in this test, each as "sign=..&timestamp=.. body". */
    public static List<String> requests(String path) {
        return printed("SDK server /v1/" + path + "?");
    }

    private static List<String> printed(String prefix) {
        List<String> messages = new ArrayList<>();
        String text;
        synchronized (out) {
            text = out.toString();
        }
        text = text.substring(0, text.lastIndexOf('\n') + 1); // a line still being printed is not read yet
        for (String line : text.split("\n")) {
            if (line.startsWith(prefix)) {
                messages.add(line.substring(prefix.length()));
            }
        }
        return messages;
    }
}
