package crypto.x509ext;

import gq0.i1_2;

/**
 * Wraps a string value, adding only a labelled toString.
 */
public class NetscapeRevocationUrl
    extends i1_2
{
    public NetscapeRevocationUrl(i1_2 str)
    {
        super(str.m());
    }

    @Override
    public String toString()
    {
        return "NetscapeRevocationURL: " + this.m();
    }
}
