/*
 * Public key that bundles an ephemeral public key and a peer public key.
 */
package security.keys;

import java.security.PublicKey;

public interface ThreePartPublicKey
    extends PublicKey
{
    PublicKey getEphemeralPublicKey();
    
    PublicKey getPeerPublicKey();
}
