package security.keys;

import java.util.Enumeration;

import attributes.BagAttribute;
import attributes.BagAttributeKey;

/**
 * Attributes are stored by BagAttributeKey. getBagAttributeKeys returns a raw Enumeration, so
 * callers must cast each element to the key type.
 */
public interface BagAttributeStore
{
    /**
     * Set the bag attribute for the key.
     *
     * @param key the key for the attribute.
     * @param bagAttribute the attribute value.
     */
    void setBagAttribute(BagAttributeKey key, BagAttribute bagAttribute);

    /**
     * Return the bag attribute for the key.
     *
     * @param key the key for the attribute.
     * @return the attribute.
     */
    BagAttribute getBagAttribute(BagAttributeKey key);

    /**
     * Return an Enumeration of all the attribute keys in this bag.
     *
     * @return the keys.
     */
    Enumeration getBagAttributeKeys();
}
