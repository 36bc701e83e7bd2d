/*
 * Holds one AES key, checked against the requested size when built, and runs each encrypt or
 * decrypt through its own Cipher instance, so calls share no Cipher state.
 */
package codec;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES over strings: encrypt gives the Base64 of the AES/ECB/PKCS5 cipher text of the UTF-8 bytes,
 * decrypt reverses it.
 */
public class AesCipher {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private final SecretKeySpec key;

    public AesCipher(String key, int bits) throws GeneralSecurityException {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        // The length is counted in UTF-8 bytes, not characters: a 16-character ASCII key passes
        // for 128 bits, but any non-ASCII character takes more than one byte and changes the
        // count.
        if (keyBytes.length * 8 != bits) {
            throw new InvalidKeyException("AES key must be " + bits / 8 + " bytes, got " + keyBytes.length);
        }
        this.key = new SecretKeySpec(keyBytes, "AES");
    }

    public String encrypt(String plainText) throws GeneralSecurityException {
        // Cipher objects keep state between init and doFinal, so each call gets a fresh one rather
        // than sharing a field.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String cipherText) throws GeneralSecurityException {
        byte[] data;
        try {
            data = Base64.getDecoder().decode(cipherText);
        } catch (IllegalArgumentException e) {
            // Malformed Base64 is turned into GeneralSecurityException, so callers handle bad
            // input and failed decryption with one exception type.
            throw new GeneralSecurityException("cipher text is not Base64", e);
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }
}
