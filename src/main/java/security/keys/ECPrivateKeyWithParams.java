/*
 * Private key exposing CurveDomain parameters and its BigInteger value through getX.
 */
package security.keys;

import java.math.BigInteger;
import java.security.PrivateKey;

public interface ECPrivateKeyWithParams
    extends ECKeyWithParams, PrivateKey
{
     BigInteger getX();
}
