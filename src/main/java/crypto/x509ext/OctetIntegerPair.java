/*
 * ASN.1 SEQUENCE of an octet string followed by an integer; toASN1Primitive writes them in that
 * order and the sequence constructor reads them back by position, so both must change together.
 */
package crypto.x509ext;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1Object;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.util.Arrays;

public class OctetIntegerPair
		extends ASN1Object
{
	public ASN1OctetString data;
	public ASN1Integer version;

	public OctetIntegerPair(byte[] data, int version)
	{
		this.data = new DEROctetString(Arrays.clone(data));
		this.version = new ASN1Integer(version);
	}

	/**
	 * Returns the same object, or null for null; anything else is parsed as a sequence whose first
	 * two elements must cast to the expected types.
	 */
	public static OctetIntegerPair getInstance(Object o)
	{
		if (o instanceof OctetIntegerPair)
		{
			return (OctetIntegerPair)o;
		}
		else if (o != null)
		{
			return new OctetIntegerPair(ASN1Sequence.getInstance(o));
		}

		return null;
	}

	@Override
	public ASN1Primitive toASN1Primitive()
	{
		ASN1EncodableVector    v = new ASN1EncodableVector();

		v.add(data);
		v.add(version);

		return new DERSequence(v);
	}

	public byte[] getOctets()
	{
		return Arrays.clone(data.getOctets());
	}

	public int getVersion()
	{
		// BigInteger.intValue keeps only the low 32 bits, so versions outside the int range come
		// back altered.
		return version.getValue().intValue();
	}

	public OctetIntegerPair(ASN1Sequence seq)
	{
		data = (ASN1OctetString)seq.getObjectAt(0);
		version = (ASN1Integer)seq.getObjectAt(1);
	}
}
