package keyagreement;

import org.spongycastle.crypto.params.AsymmetricKeyParameter;

/**
 * A Diffie-Hellman key, public or private, with the group it belongs to.
 */
public class AsymmetricKeyParameters
    extends AsymmetricKeyParameter
{
    private final DhDomainParameters parameters;

    public AsymmetricKeyParameters(boolean isPrivate, DhDomainParameters parameters)
    {
        super(isPrivate);
        this.parameters = parameters;
    }

    public DhDomainParameters getParameters()
    {
        return parameters;
    }
}
