/*
 * Private key that bundles a static private key, an ephemeral private key and the static public
 * key.
 */
package security.keys;

import java.security.PrivateKey;
import java.security.PublicKey;

public interface ThreePartPrivateKey
    extends PrivateKey
{
    PrivateKey getStaticPrivateKey();
    
    PrivateKey getEphemeralPrivateKey();
    
    PublicKey getStaticPublicKey();
}
