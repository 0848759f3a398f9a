/*
 * Checks start-up under Robolectric. First it checks that the application set up its ids, purchase
 * store, logging and install data before any screen opens. Then it checks that the game screen
 * shows a splash over the Unity view until the engine reports it has loaded, and that an expansion
 * file found at start is unpacked and removed. Values filled in the background are waited for with
 * await rather than read at once.
 */
package com.gardabex.g1_lorvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AppStartTest extends SdkTest {

    @Test
    public void applicationStartsThenTheSplashCoversUnityUntilItHasLoaded() throws Exception {
        // YSApplication, named in the manifest, ran onCreate before the test
        YSApplication app = (YSApplication) RuntimeEnvironment.getApplication();
        assertSame(app, Utils.getApp());
        assertFalse(YSApplication.OAID.isEmpty());
        // The advertising id arrives later in the background, so the test polls for it, while OAID
        // must already be set.
        await(() -> !YSApplication.GAID.isEmpty());
        assertTrue(YsPurchaseManager.getAllYsPurchase(app).isEmpty());
        assertFalse(ShadowLog.getLogsForTag("FacebookSdk").isEmpty());
        // AppsFlyer reports the install after start, and AFManager keeps it for the init
        await(() -> SharedPreferencesManage.getInstance().getAFData().contains("Organic"));

        GameMainActivity activity = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        assertSame(activity, GameMainActivity.app);
        // The splash is a child of the Unity player view, so removing it uncovers the game.
        View splash = activity._splashBg;
        assertTrue(splash.getParent() instanceof UnityPlayer);
        assertNotNull(activity._splashImage.getBackground());

        // the startup permission batch is empty, so nothing is asked
        assertNull(shadowOf(activity).getLastRequestedPermission());

        activity.OnUnityEngineLoaded();
        // Loading detaches the splash and clears the field; the second call then finds no splash
        // and must not throw.
        assertNull(splash.getParent());
        assertNull(activity._splashBg);
        activity.OnUnityEngineLoaded();
    }

    @Test
    public void anExpansionFileIsUnpackedIntoTheFilesFolderThenDeleted() throws Exception {
        File external = Environment.getExternalStorageDirectory();
        // Named and placed in this package's obb folder, where start-up looks for it.
        File obb = new File(external, "Android/obb/com.lorvalio.zhaohuan.maoxian/main.15.com.lorvalio.zhaohuan.maoxian.obb");
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("data/"));
            zip.putNextEntry(new ZipEntry("data/level1.bin"));
            zip.write("level one".getBytes(StandardCharsets.UTF_8));
            // An entry whose name climbs above the target folder; the test later checks that
            // nothing was written outside that folder.
            zip.putNextEntry(new ZipEntry("../escaped.bin"));
            zip.write("outside".getBytes(StandardCharsets.UTF_8));
        }

        Robolectric.buildActivity(GameMainActivity.class).setup();

        File files = new File(external, "Android/data/com.lorvalio.zhaohuan.maoxian/files");
        assertEquals("level one", new String(Files.readAllBytes(new File(files, "data/level1.bin").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(files.getParentFile(), "escaped.bin").exists());
        // The expansion file is deleted once it has been unpacked.
        assertFalse(obb.exists());
    }
}
