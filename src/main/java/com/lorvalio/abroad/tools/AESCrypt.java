/*
 * Encrypts and decrypts strings with AES in CBC mode, using the platform-default bytes of the key
 * and IV strings directly and carrying the ciphertext as Base64 text. Both methods catch every
 * exception and return an empty string, so an empty result also stands for a bad key, IV, padding
 * or Base64 step.
 */
package com.lorvalio.abroad.tools;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypt {

    public static String encrypt(String sSrc, String sKey, String iv) {
        String sReturnSrc = "";
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding"); //使用CBC模式，需要一个向量iv，可增加加密算法的强度
            // AES accepts keys of 16, 24 or 32 bytes; any other length makes init throw, and the
            // empty default is returned.
            byte[] raw = sKey.getBytes();
            SecretKeySpec key = new SecretKeySpec(raw, "AES");
            // The IV must be exactly 16 bytes; AESHelper.getIV supplies 16 ASCII characters.
            IvParameterSpec civ = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, key, civ);
            byte[] encrypted = cipher.doFinal(sSrc.getBytes());
            // Base64.DEFAULT adds line breaks, and trim removes the trailing newline.
            sReturnSrc = (new String(Base64.encode(encrypted, Base64.DEFAULT))).trim();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sReturnSrc;
    }

    public static String decrypt(String sSrc, String sKey, String iv) {
        String sReturnSrc = "";
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            byte[] raw = sKey.getBytes();
            SecretKeySpec key = new SecretKeySpec(raw, "AES");
            IvParameterSpec civ = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, key, civ);
            byte[] encrypted = Base64.decode(sSrc, Base64.DEFAULT);
            byte[] obytes = cipher.doFinal(encrypted);
            // trim also strips any leading or trailing whitespace that was part of the plaintext
            // itself.
            sReturnSrc = (new String(obytes)).trim();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sReturnSrc;
    }

    /**
     * Returns the content bytes zero-padded up to the next multiple of zore: 20 bytes with zore 16
     * gives 20 + (16 - 4) = 32 bytes, while 32 bytes stay 32. A zore of 0 throws
     * ArithmeticException.
     */
    public static byte[] fullZore(String content, int zore) {
        byte[] bytes = content.getBytes();
        int sourceLen = bytes.length;
        int fullLen = sourceLen;
        if (sourceLen % zore != 0) {
            fullLen = sourceLen + (zore - sourceLen % zore);
        }
        byte[] returnBytes = new byte[fullLen];
        System.arraycopy(bytes, 0, returnBytes, 0, bytes.length);
        Log.i("tag", String.valueOf(fullLen));
        return returnBytes;
    }
}
