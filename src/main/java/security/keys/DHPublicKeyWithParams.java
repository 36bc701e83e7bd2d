/*
 * Joins DHPublicKey with the ElGamal-parameter getter; getY is redeclared unchanged.
 */
package security.keys;

import java.math.BigInteger;

import javax.crypto.interfaces.DHPublicKey;

public interface DHPublicKeyWithParams
    extends DHKeyWithParams, DHPublicKey
{
    @Override
    BigInteger getY();
}
