/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, and carries ciphertext as
 * Base64 text with no line breaks. The constructor derives the key and IV once and keeps them in
 * fields next to one Cipher. Both encrypt and decrypt re-initialise that shared Cipher on every
 * call, so one instance can switch freely between the two. Calls on one instance should not
 * overlap, because they share the Cipher.
 */
package com.jallalor.yyhj_lib.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypt {
    public static final String SEED_16_CHARACTER="YOUR_16_CHAR_KEY";
    public final String CHARSET_NAME = "UTF-8";
    private final Cipher cipher;
    private final SecretKeySpec key;
    private AlgorithmParameterSpec spec;
    public final int defaultByteSize = 32;

    public AESCrypt() throws NoSuchAlgorithmException, UnsupportedEncodingException,
            NoSuchPaddingException {
        // The AES-256 key is the SHA-256 digest of the seed
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(SEED_16_CHARACTER.getBytes(CHARSET_NAME));
        byte[] keyBytes = new byte[defaultByteSize];
        // A SHA-256 digest is exactly 32 bytes, so with defaultByteSize at 32 the whole digest is
        // copied and the key is 256 bits long.
        System.arraycopy(digest.digest(), 0, keyBytes, 0, keyBytes.length);
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        key = new SecretKeySpec(keyBytes, "AES");
        // Encrypt and decrypt use this same spec, which is why text produced by encrypt decrypts
        // back with decrypt.
        spec = getIV();
    }


    public String decrypt(final String cipherText)
            throws Exception {
        cipher.init(Cipher.DECRYPT_MODE, key, spec);
        // Input with characters outside Base64 makes decode throw before any decryption happens.
        byte[] org = Base64.decode(cipherText, Base64.NO_WRAP);
        // A different key or IV, or changed bytes, usually make this throw BadPaddingException
        // instead of returning text.
        byte[] cipherByte = cipher.doFinal(org);
        return new String(cipherByte, CHARSET_NAME);
    }

    public String encrypt(final String plainText)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        cipher.init(Cipher.ENCRYPT_MODE, key, spec);
        byte[] cipherText = cipher.doFinal(plainText.getBytes(CHARSET_NAME));
        // Base64 output is plain ASCII, so turning it into a UTF-8 string loses nothing.
        return new String(Base64.encode(cipherText, Base64.NO_WRAP), CHARSET_NAME);
    }

    public AlgorithmParameterSpec getIV()
    {
        // 16 zero bytes
        byte[] iv = new byte[defaultByteSize/2];
        // 32 / 2 = 16, which is the 16-byte IV length that AES in CBC mode requires.
        return new IvParameterSpec(iv);
    }
}
