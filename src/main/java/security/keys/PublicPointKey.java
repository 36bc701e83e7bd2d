package security.keys;

import java.security.PublicKey;

import org.spongycastle.math.ec.ECPoint;

/**
 * A public key whose value is a curve point rather than an integer.
 */
public interface PublicPointKey
    extends ParametersHolder, PublicKey
{
    /**
     * return the public value associated with this key.
     *
     * @return the value associated with this key.
     */
    ECPoint getPublicPoint();
}
