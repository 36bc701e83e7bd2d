package keyagreement;

import java.math.BigInteger;

import ec.Curve;
import ec.CurveConstants;
import ec.Point;
import util.ArrayUtils;

/**
 * Key parameters with their domain, point and optional seed.
 */
public class DhKeyParameters
    implements CurveConstants
{
    public Curve domainParameters;
    public Point publicKey;
    public BigInteger prime;
    public BigInteger subgroupOrder;
    public byte[] seed;

    public DhKeyParameters(Curve domainParameters, Point publicKey, BigInteger prime)
    {
        // Uses DEFAULT_SUBGROUP_ORDER from CurveConstants and no seed.
        this(domainParameters, publicKey, prime, DEFAULT_SUBGROUP_ORDER, null);
    }

    public Curve getDomainParameters()
    {
        return domainParameters;
    }

    public Point getPublicKey()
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
        return ArrayUtils.copy(seed);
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

        // The seed plays no part in equality, and hashCode also leaves it out, so the two stay
        // consistent. A null domain, point, prime or order throws NullPointerException here.
        return (!domainParameters.sameAs(obj.domainParameters) || !publicKey.sameAs(obj.publicKey)
            || !prime.equals(obj.prime) || !subgroupOrder.equals(obj.subgroupOrder)) ? false : true;
    }

    public int hashCode()
    {
        int hc = domainParameters.hashCode() * 37;

        hc = (hc ^ publicKey.hashCode()) * 37;
        hc = (hc ^ prime.hashCode()) * 37;

        return hc ^ subgroupOrder.hashCode();
    }

    public DhKeyParameters(Curve domainParameters, Point publicKey, BigInteger prime, BigInteger subgroupOrder)
    {
        this(domainParameters, publicKey, prime, subgroupOrder, null);
    }

    public DhKeyParameters(Curve domainParameters, Point publicKey, BigInteger prime, BigInteger subgroupOrder, byte[] seed)
    {
        this.domainParameters = domainParameters;
        // The point is stored normalized, so later comparisons work on the normalized form; a null
        // point throws NullPointerException here.
        this.publicKey = publicKey.normalize();
        this.prime = prime;
        this.subgroupOrder = subgroupOrder;
        // The seed is kept as given and may be null.
        this.seed = seed;
    }
}
