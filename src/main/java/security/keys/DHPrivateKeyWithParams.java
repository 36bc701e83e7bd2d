/*
 * Joins DHPrivateKey with the ElGamal-parameter getter; getX is redeclared unchanged.
 */
package security.keys;

import java.math.BigInteger;

import javax.crypto.interfaces.DHPrivateKey;

public interface DHPrivateKeyWithParams
    extends DHKeyWithParams, DHPrivateKey
{
    @Override
    BigInteger getX();
}
