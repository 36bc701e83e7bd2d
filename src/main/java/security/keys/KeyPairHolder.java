/*
 * A single Key that also holds a private key and a public key, each returned separately.
 */
package security.keys;

import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;

public interface KeyPairHolder
    extends Key
{
    PrivateKey getPrivateKey();
    
    PublicKey getPublicKey();
}
