package crypto.x509ext;

import gq0.g_2;
import gq0.n1_2;
import gq0.o_2;
import gq0.q_2;
import gq0.r1_2;
import gq0.t_2;
import gq0.u_2;
import rv0.a_2;

/**
 * Holds at most one element; a null data field means it is absent.
 */
public class OptionalOctetString
        extends o_2 {
    public q_2 data;

    public OptionalOctetString(byte[] data) {
        this.data = new n1_2(data);
    }

    public static OptionalOctetString getInstance(Object o) {
        if (o instanceof OptionalOctetString) {
            return (OptionalOctetString) o;
        } else if (o != null) {
            return new OptionalOctetString(u_2.z(o));
        }

        return null;
    }

    @Override
    public t_2 h() {
        g_2 v = new g_2();

        // A null data field is left out, so the sequence is written empty.
        if (data != null) {
            v.a(data);
        }

        return new r1_2(v);
    }

    public byte[] getOctets() {
        // Returns null when data is absent.
        return (data != null) ? a_2.l(data.A()) : null;
    }

    public OptionalOctetString(u_2 seq) {
        // Any size other than exactly 1, including 0 or 2 or more, leaves data null.
        if (seq.size() == 1) {
            this.data = (q_2) seq.C(0);
        } else {
            this.data = null;
        }
    }
}
