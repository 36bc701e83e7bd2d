package com.jallalor.yyhj_lib.uc;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encoding of values kept on the device (the stored password): AES under a key made
 * from authCodeKey, as Base64 text. decode(encode(s)) gives s back while authCodeKey is unchanged.
 */
public class UCenter {

    /** Set by SettingUtil.init: "test" or "online". */
    public static String authCodeKey = "online";

    private static UCenter instance;

    public static synchronized UCenter getInstance(Context context) {
        if (instance == null) {
            instance = new UCenter();
        }
        return instance;
    }

    public String encode(String text) throws Exception {
        return encode(text, authCodeKey);
    }

    public String decode(String text) throws Exception {
        return decode(text, authCodeKey);
    }

    protected static String encode(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(key));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    protected static String decode(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(key));
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec key(String key) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(md5, "AES");
    }
}
