/*
 * Wraps DhKeyParameters with the inherited private-or-public flag, so one parameter set can be
 * tagged as either kind of key.
 */
package keyagreement;

import org.spongycastle.crypto.params.AsymmetricKeyParameter;

/**
 * Key parameters marked as public or private.
 */
public class DhKeyPairParameters
    extends AsymmetricKeyParameter
{
    public DhKeyParameters key;

    public DhKeyPairParameters(boolean isPrivate, DhKeyParameters key)
    {
        super(isPrivate);

        this.key = key;
    }

    public DhKeyParameters getKey()
    {
        return key;
    }
}
