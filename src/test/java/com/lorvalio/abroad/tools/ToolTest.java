/*
 * Tests Tool's MD5 hashing, its config lookups on the test APK, and the saved-account list it
 * writes through SharedPreferencesManage.
 */
package com.lorvalio.abroad.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvalio.abroad.SdkTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class ToolTest extends SdkTest {

    @Test
    public void md5IsLowercaseHexOfUtf8() {
        // The empty string and abc give the well-known MD5 values in lowercase hex, and the two
        // Han characters show that text is hashed as UTF-8 bytes.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Tool.Md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Tool.Md5("abc"));
        assertEquals("6662c848a80c30c8d042bfd17cf5ae2c", Tool.Md5("\u5bc6\u78bc"));
    }

    @Test
    public void anApkWithoutAPackageConfigGivesNoConfigValues() {
        // With no package config, a missing id gives 0 and a missing key gives null.
        assertEquals(0, Tool.getConfigId(RuntimeEnvironment.getApplication(), "packageID"));
        assertNull(Tool.getConfigKey(RuntimeEnvironment.getApplication(), "appKey"));
    }

    @Test
    public void savedAccountsComeBackNewestFirstOnceEachWithTheirPasswords() {
        SharedPreferencesManage prefs = SharedPreferencesManage.getInstance();
        assertTrue(Tool.String2List(prefs.getAccountList()).isEmpty());

        // Saving alice again moves it to the front without a duplicate and replaces its password.
        // So the list reads alice, then 0912345678, and getUserName and getPassword() describe the
        // latest save.
        Tool.saveAccount("alice@example.com", "secret1");
        Tool.saveAccount("0912345678", "secret2");
        Tool.saveAccount("alice@example.com", "secret3");

        assertEquals(Arrays.asList("alice@example.com", "0912345678"), Tool.String2List(prefs.getAccountList()));
        assertEquals("alice@example.com", prefs.getUserName());
        assertEquals("secret3", prefs.getPassword());
        assertEquals("secret2", prefs.getPassword("0912345678"));
        // kept encrypted, not as typed
        assertNotEquals("secret2", Utils.getApp().getSharedPreferences(StatusCode.DATA_KEY, 0).getString("0912345678", ""));
    }
}
