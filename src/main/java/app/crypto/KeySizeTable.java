package app.crypto;

import java.util.HashMap;
import java.util.Map;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.nist.NISTObjectIdentifiers;
import org.spongycastle.asn1.ntt.NTTObjectIdentifiers;
import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.spongycastle.util.Integers;

/**
 * Default key sizes in bits, looked up by algorithm identifier.
 */
public class KeySizeTable
{
    /**
     * Public and mutable, so entries added elsewhere also change what getKeySize returns. Lookup
     * depends on the identifiers' equals and hashCode.
     */
    public static Map keySizes = new HashMap();

    static
    {
        keySizes.put(PKCSObjectIdentifiers.des_EDE3_CBC, Integers.valueOf(192));

        keySizes.put(NISTObjectIdentifiers.id_aes128_CBC, Integers.valueOf(128));
        keySizes.put(NISTObjectIdentifiers.id_aes192_CBC, Integers.valueOf(192));
        keySizes.put(NISTObjectIdentifiers.id_aes256_CBC, Integers.valueOf(256));

        keySizes.put(NTTObjectIdentifiers.id_camellia128_cbc, Integers.valueOf(128));
        keySizes.put(NTTObjectIdentifiers.id_camellia192_cbc, Integers.valueOf(192));
        keySizes.put(NTTObjectIdentifiers.id_camellia256_cbc, Integers.valueOf(256));
    }

    /**
     * return the default bit length of a key for the passed in algorithm
     *
     * @param algorithm the algorithm of interest.
     * @return the default bit length, or -1 if the algorithm is unknown.
     */
    public static int getKeySize(ASN1ObjectIdentifier algorithm)
    {
        Integer keySize = (Integer)keySizes.get(algorithm);

        // An unregistered or null algorithm maps to -1 instead of throwing.
        if (keySize != null)
        {
            return keySize;
        }

        return -1;
    }
}
