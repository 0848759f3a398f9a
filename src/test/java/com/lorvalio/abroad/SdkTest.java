package com.lorvalio.abroad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.room.RoomDatabase;

import com.lorvalio.abroad.tools.SharedPreferencesManage;
import com.lorvalio.abroad.tools.StaticVariable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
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
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            if (field.get(null) instanceof RoomDatabase) {
                ((RoomDatabase) field.get(null)).close();
            }
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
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
        for (String line : text.split("\n")) {
            if (line.startsWith(prefix)) {
                messages.add(line.substring(prefix.length()));
            }
        }
        return messages;
    }
}
