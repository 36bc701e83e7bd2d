package security.keys;

import java.math.BigInteger;
import java.security.PrivateKey;

/**
 * A private key whose secret is a BigInteger, carried with its parameters.
 */
public interface SecretPrivateKey
    extends ParametersHolder, PrivateKey
{
    /**
     * return the private value associated with this key.
     *
     * @return the value associated with this key.
     */
    BigInteger getSecretValue();
}
