/*
 * ASN.1 SEQUENCE holding zero or one octet string: an absent value encodes as an empty sequence
 * and decodes back to null, which getOctets then returns instead of a byte copy.
 */
package crypto.x509ext;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1Object;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.util.Arrays;

public class OptionalOctetString
        extends ASN1Object {
    public ASN1OctetString data;

    public OptionalOctetString(byte[] data) {
        this.data = new DEROctetString(data);
    }

    /**
     * Passes through existing instances and null; anything else is first converted with
     * ASN1Sequence.getInstance.
     */
    public static OptionalOctetString getInstance(Object o) {
        if (o instanceof OptionalOctetString) {
            return (OptionalOctetString) o;
        } else if (o != null) {
            return new OptionalOctetString(ASN1Sequence.getInstance(o));
        }

        return null;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();

        if (data != null) {
            v.add(data);
        }

        return new DERSequence(v);
    }

    public byte[] getOctets() {
        return (data != null) ? Arrays.clone(data.getOctets()) : null;
    }

    public OptionalOctetString(ASN1Sequence seq) {
        // Only a one-element sequence yields data; empty sequences and those with two or more
        // elements both leave it null, so extra content is dropped without error.
        if (seq.size() == 1) {
            this.data = (ASN1OctetString) seq.getObjectAt(0);
        } else {
            this.data = null;
        }
    }
}
