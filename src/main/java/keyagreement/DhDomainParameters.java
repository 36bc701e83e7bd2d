package keyagreement;

import java.math.BigInteger;

import org.spongycastle.crypto.params.DHParameters;

/**
 * Diffie-Hellman group: modulus p, generator g and subgroup order q; equal when p, g and q are.
 */
public class DhDomainParameters
    extends DHParameters
{
    public DhDomainParameters(BigInteger modulus, BigInteger generator, BigInteger order)
    {
        super(modulus, generator, order);
    }

    public BigInteger getModulus()
    {
        return getP();
    }

    public BigInteger getOrder()
    {
        return getQ();
    }
}
