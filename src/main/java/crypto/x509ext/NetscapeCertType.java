/*
 * Certificate-type bit string made from an OR of the flag constants, with 0x80 first and 0x01
 * last; inherited DERBitString helpers derive the bytes and pad bits from the int, the second
 * constructor rewraps a parsed bit string, and toString shows only the first content byte in hex.
 */
package crypto.x509ext;

import org.spongycastle.asn1.DERBitString;

public class NetscapeCertType
    extends DERBitString
{
    public static final int SSL_CLIENT          = 0x80;
    public static final int SSL_SERVER          = 0x40;
    public static final int SMIME               = 0x20;
    public static final int OBJECT_SIGNING      = 0x10;
    public static final int RESERVED            = 0x08;
    public static final int SSL_CA              = 0x04;
    public static final int SMIME_CA            = 0x02;
    public static final int OBJECT_SIGNING_CA   = 0x01;

    public NetscapeCertType(int usage)
    {
        super(getBytes(usage), getPadBits(usage));
    }

    @Override
    public String toString()
    {
        return "NetscapeCertType: 0x" + Integer.toHexString(this.data[0] & 0xff);
    }

    public NetscapeCertType(DERBitString bitString)
    {
        super(bitString.getBytes(), bitString.getPadBits());
    }
}
