package security.keys;

/**
 * Lets an identifier be attached to a key through a setter.
 */
public interface IdentifierSetter
{
    /**
     * set the identifier for the key.
     * @param identifier the identifier for the key.
     */
    void setIdentifier(String identifier);
}
