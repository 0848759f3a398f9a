package com.gardabex.g1_lorvalio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorvalio.abroad.SdkTest;
import com.lorvalio.abroad.YSApplication;
import com.lorvalio.abroad.sql.YsPurchaseManager;
import com.lorvalio.abroad.tools.SharedPreferencesManage;
import com.lorvalio.abroad.tools.Utils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class AppStartTest extends SdkTest {

    @Test
    public void applicationStartsThenTheSplashCoversUnityUntilItHasLoaded() throws Exception {
        // YSApplication, named in the manifest, ran onCreate before the test
        YSApplication app = (YSApplication) RuntimeEnvironment.getApplication();
        assertSame(app, Utils.getApp());
        assertFalse(YSApplication.OAID.isEmpty());
        await(() -> !YSApplication.GAID.isEmpty());
        assertTrue(YsPurchaseManager.getAllYsPurchase(app).isEmpty());
        assertFalse(ShadowLog.getLogsForTag("FacebookSdk").isEmpty());
        // AppsFlyer reports the install after start, and AFManager keeps it for the init
        await(() -> SharedPreferencesManage.getInstance().getAFData().contains("Organic"));

        GameMainActivity activity = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        assertSame(activity, GameMainActivity.app);
        View splash = activity._splashBg;
        assertTrue(splash.getParent() instanceof UnityPlayer);
        assertNotNull(activity._splashImage.getBackground());

        activity.OnUnityEngineLoaded();
        assertNull(splash.getParent());
        assertNull(activity._splashBg);
        activity.OnUnityEngineLoaded();
    }
}
