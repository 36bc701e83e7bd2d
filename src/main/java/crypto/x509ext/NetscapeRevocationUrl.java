/*
 * Rewraps a parsed IA5 string's text and labels it in toString for display.
 */
package crypto.x509ext;

import org.spongycastle.asn1.DERIA5String;

public class NetscapeRevocationUrl
    extends DERIA5String
{
    public NetscapeRevocationUrl(DERIA5String str)
    {
        super(str.getString());
    }

    @Override
    public String toString()
    {
        return "NetscapeRevocationURL: " + this.getString();
    }
}
