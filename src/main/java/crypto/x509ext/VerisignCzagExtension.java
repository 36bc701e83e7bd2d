package crypto.x509ext;

import gq0.i1_2;

/**
 * Wraps a string value, adding only a labelled toString.
 */
public class VerisignCzagExtension
    extends i1_2
{
    public VerisignCzagExtension(i1_2 str)
    {
        super(str.m());
    }

    @Override
    public String toString()
    {
        return "VerisignCzagExtension: " + this.m();
    }
}
