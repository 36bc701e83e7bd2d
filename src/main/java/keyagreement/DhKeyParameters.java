/*
 * Holds a curve, a point, a prime, a subgroup order and an optional seed as one parameter set. The
 * shorter constructors fill in ONE for the order and null for the seed. Every constructor stores
 * the point in normalized form. Equality and the hash cover the curve, point, prime and order, but
 * not the seed.
 */
package keyagreement;

import java.math.BigInteger;

import org.spongycastle.math.ec.ECConstants;
import org.spongycastle.math.ec.ECCurve;
import org.spongycastle.math.ec.ECPoint;
import org.spongycastle.util.Arrays;

/**
 * Key parameters with their domain, point and optional seed.
 */
public class DhKeyParameters
    implements ECConstants
{
    public ECCurve domainParameters;
    public ECPoint publicKey;
    public BigInteger prime;
    public BigInteger subgroupOrder;
    public byte[] seed;

    public DhKeyParameters(ECCurve domainParameters, ECPoint publicKey, BigInteger prime)
    {
        // Uses ONE from ECConstants and no seed.
        this(domainParameters, publicKey, prime, ONE, null);
    }

    public ECCurve getDomainParameters()
    {
        return domainParameters;
    }

    public ECPoint getPublicKey()
    {
        return publicKey;
    }

    public BigInteger getSubgroupOrder()
    {
        return subgroupOrder;
    }

    public BigInteger getPrime()
    {
        return prime;
    }

    public byte[] getSeed()
    {
        // Returns a copy made by Arrays.clone, so changing the result does not change the stored
        // seed.
        return Arrays.clone(seed);
    }

    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (!(o instanceof DhKeyParameters))
        {
            return false;
        }

        DhKeyParameters obj = (DhKeyParameters)o;

        // The instance is equal only if all four compared fields are equal, so two sets that
        // differ only in seed count as equal.
        return (!domainParameters.equals(obj.domainParameters) || !publicKey.equals(obj.publicKey)
            || !prime.equals(obj.prime) || !subgroupOrder.equals(obj.subgroupOrder)) ? false : true;
    }

    public int hashCode()
    {
        // Mixes the same four fields that equals compares, XOR-ing each in and multiplying by 37
        // between steps.
        int hc = domainParameters.hashCode() * 37;

        hc = (hc ^ publicKey.hashCode()) * 37;
        hc = (hc ^ prime.hashCode()) * 37;

        return hc ^ subgroupOrder.hashCode();
    }

    public DhKeyParameters(ECCurve domainParameters, ECPoint publicKey, BigInteger prime, BigInteger subgroupOrder)
    {
        this(domainParameters, publicKey, prime, subgroupOrder, null);
    }

    public DhKeyParameters(ECCurve domainParameters, ECPoint publicKey, BigInteger prime, BigInteger subgroupOrder, byte[] seed)
    {
        this.domainParameters = domainParameters;
        // The point is stored normalized, so getPublicKey returns it in that form.
        this.publicKey = publicKey.normalize();
        this.prime = prime;
        this.subgroupOrder = subgroupOrder;
        this.seed = seed;
    }
}
