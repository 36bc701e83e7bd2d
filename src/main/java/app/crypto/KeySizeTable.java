package app.crypto;

import gq0.p_2;

import hr0.b_2;

import java.util.HashMap;
import java.util.Map;

import jr0.a_2;

import mr0.s_2;

import rv0.g_2;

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
        keySizes.put(s_2.T2.D(), g_2.c(192));

        keySizes.put(b_2.u, g_2.c(128));
        keySizes.put(b_2.C, g_2.c(192));
        keySizes.put(b_2.K, g_2.c(256));

        keySizes.put(a_2.a, g_2.c(128));
        keySizes.put(a_2.b, g_2.c(192));
        keySizes.put(a_2.c, g_2.c(256));
    }

    /**
     * return the default bit length of a key for the passed in algorithm
     *
     * @param algorithm the algorithm of interest.
     * @return the default bit length, or -1 if the algorithm is unknown.
     */
    public static int getKeySize(p_2 algorithm)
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
