package app.crypto;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;

import mr0.u_2;

import wr0.b1_2;

/**
 * Converts key info objects to JCA keys.
 */
public interface KeyConverter
{
    /**
     * Decode a common public key object to a public key
     */
    PublicKey decodePublicKey(b1_2 pubKeyInfo) throws IOException;

    /**
     * Decode a common private key object to a private key
     */
    PrivateKey decodePrivateKey(u_2 privKeyInfo) throws IOException;
}
