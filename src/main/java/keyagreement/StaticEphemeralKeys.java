/*
 * Pairs a static and an ephemeral DhPublicKey, and the constructor checks that both exist and
 * share the same domain parameters.
 */
package keyagreement;

import org.spongycastle.crypto.CipherParameters;

/**
 * Binary combination of static and ephemeral public keys
 */
public class StaticEphemeralKeys
    implements CipherParameters
{
    public DhPublicKey staticPublicKey;
    public DhPublicKey ephemeralPublicKey;

    /**
     * Base constructor.
     *
     * @param staticPublicKeyInfo the static public key
     * @param ephemeralPublicKeyInfo the ephemeral public key
     */
    public StaticEphemeralKeys(DhPublicKey staticPublicKeyInfo, DhPublicKey ephemeralPublicKeyInfo)
    {
        // Both keys must be non-null. A null key throws NullPointerException naming the missing
        // key.
        if (staticPublicKeyInfo == null)
        {
            throw new NullPointerException("staticPublicKey cannot be null");
        }
        if (ephemeralPublicKeyInfo == null)
        {
            throw new NullPointerException("ephemeralPublicKey cannot be null");
        }
        // Parameters are compared with equals, so keys built from equal but separate parameter
        // objects are accepted. A mismatch throws IllegalArgumentException before either field is
        // set.
        if (!staticPublicKeyInfo.getParameters().equals(ephemeralPublicKeyInfo.getParameters()))
        {
            throw new IllegalArgumentException("Static and ephemeral public keys have different domain parameters");
        }
        this.staticPublicKey = staticPublicKeyInfo;
        this.ephemeralPublicKey = ephemeralPublicKeyInfo;
    }

    public DhPublicKey getEphemeralPublicKey()
    {
        return ephemeralPublicKey;
    }

    public DhPublicKey getStaticPublicKey()
    {
        return staticPublicKey;
    }
}
