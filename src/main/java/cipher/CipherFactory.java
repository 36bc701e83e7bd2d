package cipher;

import codec.AesCipher;

import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the AES ciphers built so far by name, so a key is derived once per name.
 */
public class CipherFactory {
    private static final CipherFactory INSTANCE = new CipherFactory();

    private final Map<String, AesCipher> ciphers = new ConcurrentHashMap<>();

    public static CipherFactory getInstance() {
        return INSTANCE;
    }

    /** The cipher created under this name, or null when there is none yet. */
    public AesCipher getCipher(String name) {
        return ciphers.get(name);
    }

    /** Builds a cipher from the key string (bits / 8 characters) and keeps it under the name. */
    public AesCipher createCipher(String name, String key, int bits) throws GeneralSecurityException {
        AesCipher cipher = new AesCipher(key, bits);
        ciphers.put(name, cipher);
        return cipher;
    }
}
