/*
 * Wraps AESCrypt in a signed envelope. encrypt picks a random 16-character IV, encrypts with a key
 * derived from the stored client key, signs IV + ciphertext + key with Tool.Md5, and
 * Base64-encodes the JSON of an EncryptObj holding the three parts. decrypt reverses these steps
 * and throws before decrypting when the recomputed signature differs from the stored one.
 */
package com.lorvalio.abroad.tools;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorvalio.abroad.bean.EncryptObj;

import java.security.SecureRandom;
import java.util.Random;

public class AESHelper {
    private static final int IV_SIZE = 16;


    /**
     * 解密
     *
     * @param content
     * @return
     */
    public static String decrypt(Context context, String content) throws Exception {
        // Base64 text is decoded to a JSON string and then parsed into an EncryptObj with value,
        // iv and sign fields.
        EncryptObj resultObj = new Gson().fromJson(new String(getBaseDecode(content)), EncryptObj.class);
        if (!isValidSign(context, resultObj)) {
            throw new Exception("isvalid sign");
        }
        // A failed AES step still yields AESCrypt's empty default rather than an exception.
        return AESCrypt.decrypt(resultObj.getValue(), getKey(context), resultObj.getIv()); //参数1为加密后的data数据
    }

    /**
     * 加密数据
     *
     * @param value
     * @return
     */
    public static String encrypt(Context context, String value) {
        String iv = getIV();
        String cryValue = AESCrypt.encrypt(value, getKey(context), iv);//加密的 参数2为密钥
        String sign = Tool.Md5(iv + cryValue + getKey(context));//参数2为密钥
        EncryptObj encodeObj = new EncryptObj(cryValue, iv, sign);
        // HTML escaping is off so characters such as the = padding in Base64 values stay literal
        // in the JSON, and the signed strings travel unchanged.
        return getBaseEncode(new GsonBuilder().disableHtmlEscaping().create().toJson(encodeObj).getBytes());
    }

    private static String getIV() {
        Random random = new SecureRandom();
        // Draws 16 characters from a 36-symbol set, so the IV is ASCII and exactly IV_SIZE bytes
        // long.
        StringBuffer buffer = new StringBuffer();
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < IV_SIZE; i++) {
            buffer.append(chars.charAt(random.nextInt(chars.length())));
        }
        return buffer.toString();
    }

    private static String getKey(Context context) {
        // Takes the first 16 characters of Tool.Md5 of the stored client key, so both directions
        // derive the same key as long as that stored value is unchanged.
        return  Tool.Md5(SharedPreferencesManage.getInstance().getClientKey()).substring(0, 16);
    }

    private static String getBaseEncode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    private static byte[] getBaseDecode(String value) {
        return Base64.decode(value, Base64.DEFAULT);
    }

    private static Boolean isValidSign(Context context, EncryptObj encryptObj) {
        // Uses the same concatenation order as encrypt: IV, then value, then key. Any change there
        // must be matched here.
        return Tool.Md5(encryptObj.getIv() + encryptObj.getValue() +  getKey(context)).equals(encryptObj.getSign());
    }

}
