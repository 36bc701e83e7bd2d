/*
 * Public key exposing CurveDomain parameters and its BigInteger value through getY.
 */
package security.keys;

import java.math.BigInteger;
import java.security.PublicKey;

public interface ECPublicKeyWithParams
    extends ECKeyWithParams, PublicKey
{
     BigInteger getY();
}
