/*
 * Tests that AESHelper encryption round-trips through decrypt and that an altered value is
 * rejected, using the application context from Utils.
 */
package com.lorvalio.abroad.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.util.Base64;

import com.lorvalio.abroad.SdkTest;

import org.junit.Test;

public class AESHelperTest extends SdkTest {

    @Test
    public void encryptedTextDecryptsBackAndEachEncryptionDiffers() throws Exception {
        // Two encryptions of the same text must differ, yet decrypt still returns the text,
        // including its non-ASCII character.
        String first = AESHelper.encrypt(Utils.getApp(), "p4ssw0rd\u5bc6");
        assertNotEquals(first, AESHelper.encrypt(Utils.getApp(), "p4ssw0rd\u5bc6"));
        assertEquals("p4ssw0rd\u5bc6", AESHelper.decrypt(Utils.getApp(), first));
    }

    @Test
    public void aTamperedValueIsRefused() throws Exception {
        // The encrypted value is Base64 of JSON with an iv field. The test puts x at the start of
        // the iv and drops the sixteenth original iv character, so the length is kept and only the
        // sign check can fail.
        String json = new String(Base64.decode(AESHelper.encrypt(Utils.getApp(), "p4ssw0rd"), 0));
        String tampered = json.replace("\"iv\":\"", "\"iv\":\"x").replaceFirst("(\"iv\":\"x.{15}).", "$1");
        try {
            AESHelper.decrypt(Utils.getApp(), Base64.encodeToString(tampered.getBytes(), 0));
            fail("decrypted a value whose sign no longer matches");
        } catch (Exception e) {
            assertEquals("isvalid sign", e.getMessage());
        }
    }
}
