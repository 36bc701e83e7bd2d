package security.keys;

import java.util.Enumeration;

import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1ObjectIdentifier;

/**
 * Attributes are stored by ASN1ObjectIdentifier. getBagAttributeKeys returns a raw Enumeration, so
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
    void setBagAttribute(ASN1ObjectIdentifier key, ASN1Encodable bagAttribute);

    /**
     * Return the bag attribute for the key.
     *
     * @param key the key for the attribute.
     * @return the attribute.
     */
    ASN1Encodable getBagAttribute(ASN1ObjectIdentifier key);

    /**
     * Return an Enumeration of all the attribute keys in this bag.
     *
     * @return the keys.
     */
    Enumeration getBagAttributeKeys();
}
