package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.gardabex.g1_lorvalio.GameMainActivity;
import com.lorvalio.abroad.YSApplication;
import com.lorvalio.abroad.tools.SharedPreferencesManage;
import com.lorvalio.abroad.tools.StaticVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

/**
 * Start example: the program under Robolectric with the SDK server stand-in, this class playing the
 * Unity game's part and no more. Each message that reaches Unity is printed as "UnitySendMessage
 * _AppRoot.OnNativeMessage: ...", each request the server gets as "SDK server ...".
 *
 * Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer(SharedPreferencesManage.getInstance().getClientKey());
        server.start();
        StaticVariable.BaseURL = server.getBaseUrl();
        try {
            Robolectric.buildActivity(GameMainActivity.class).setup();
            GameMainActivity game = GameMainActivity.app;
            game.OnUnityEngineLoaded();
            game.BeginInitSdk();
            runMainLooperFor(3000, () -> YSApplication.initData != null);
            game.CallSdkLogin();
            runMainLooperFor(500, () -> false);
            System.out.println("GetPackageName: " + game.GetPackageName());
            System.out.println("GetUniqueID: " + game.GetUniqueID());
            System.out.println("GetSdkTag: " + game.GetSdkTag());
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("On screen: " + (dialog == null ? "the game" : dialog.getClass().getSimpleName()));
        } finally {
            server.stop();
        }
    }

    private static void runMainLooperFor(long millis, java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
