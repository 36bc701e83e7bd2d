package security.keys;

import spec.DomainParameters;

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
    DomainParameters getParameters();
}
