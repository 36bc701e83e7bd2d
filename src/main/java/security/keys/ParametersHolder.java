package security.keys;

import org.spongycastle.jce.spec.ECParameterSpec;

/**
 * Shared by SecretPrivateKey and PublicPointKey to expose domain parameters.
 */
public interface ParametersHolder
{
    /**
     * parameters encapsulated by this key.
     *
     * @return the key parameters.
     */
    ECParameterSpec getParameters();
}
