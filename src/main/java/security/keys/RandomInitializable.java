/*
 * Lets a component be handed the SecureRandom it draws randomness from.
 */
package security.keys;

import java.security.SecureRandom;

public interface RandomInitializable
{
    /**
     * set the SecureRandom.
     */
    void setRandom(SecureRandom random);
}
