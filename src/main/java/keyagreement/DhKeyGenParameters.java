/*
 * Bundles a random source with DhKeyParameters for key generation and sets the inherited strength
 * to the prime's bit length, so a 256-bit prime gives strength 256.
 */
package keyagreement;

import java.security.SecureRandom;

import org.spongycastle.crypto.KeyGenerationParameters;

/**
 * DH key generation parameters.
 */
public class DhKeyGenParameters
    extends KeyGenerationParameters
{
    public DhKeyParameters keyParameters;

    public DhKeyGenParameters(DhKeyParameters params, SecureRandom random)
    {
       super(random,params.getPrime().bitLength());
        this.keyParameters = params;
    }

    public DhKeyParameters getKeyParameters()
    {
        return keyParameters;
    }
}
