package app.crypto;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.spongycastle.asn1.pkcs.PrivateKeyInfo;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;

/**
 * Converts key info objects to JCA keys.
 */
public interface KeyConverter
{
    /**
     * Decode a common public key object to a public key
     */
    PublicKey decodePublicKey(SubjectPublicKeyInfo pubKeyInfo) throws IOException;

    /**
     * Decode a common private key object to a private key
     */
    PrivateKey decodePrivateKey(PrivateKeyInfo privKeyInfo) throws IOException;
}
