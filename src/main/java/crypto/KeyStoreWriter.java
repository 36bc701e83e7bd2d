/*
 * Lets a keystore be saved to an output stream as a PKCS#12 store parameter, protected either by a
 * password or by a protection parameter. The DER-encoding flag is passed through to the superclass
 * unchanged.
 */
package crypto;

import java.io.OutputStream;
import java.security.KeyStore;

import org.spongycastle.jcajce.PKCS12StoreParameter;

public class KeyStoreWriter extends PKCS12StoreParameter {

    /**
     * The two-argument forms always pass false as the DER-encoding flag.
     */
    public KeyStoreWriter(OutputStream keyStoreStream, char[] storePassWord) {
        super(keyStoreStream, storePassWord, false);
    }

    public KeyStoreWriter(OutputStream keyStoreStream, KeyStore.ProtectionParameter protectParam) {
        super(keyStoreStream, protectParam, false);
    }

    public KeyStoreWriter(OutputStream keyStoreStream, char[] storePassWord, boolean forDEREncoding) {
        // The password is wrapped in KeyStore.PasswordProtection here, while the two-argument
        // password constructor hands the raw char array to the superclass.
        super(keyStoreStream, new KeyStore.PasswordProtection(storePassWord), forDEREncoding);
    }

    public KeyStoreWriter(OutputStream keyStoreStream, KeyStore.ProtectionParameter protectParam, boolean forDEREncoding) {
        super(keyStoreStream, protectParam, forDEREncoding);
    }


}
