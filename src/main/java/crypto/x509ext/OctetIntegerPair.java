package crypto.x509ext;

import gq0.g_2;
import gq0.m_2;
import gq0.n1_2;
import gq0.o_2;
import gq0.q_2;
import gq0.r1_2;
import gq0.t_2;
import gq0.u_2;
import rv0.a_2;

/**
 * Two fields, read and written in a fixed order: data first, then version.
 */
public class OctetIntegerPair
		extends o_2
{
	public q_2 data;
	public m_2 version;

	public OctetIntegerPair(byte[] data, int version)
	{
		this.data = new n1_2(a_2.l(data));
		this.version = new m_2(version);
	}

	/**
	 * Returns the same object if already this type, and null for null input.
	 */
	public static OctetIntegerPair getInstance(Object o)
	{
		if (o instanceof OctetIntegerPair)
		{
			return (OctetIntegerPair)o;
		}
		else if (o != null)
		{
			return new OctetIntegerPair(u_2.z(o));
		}

		return null;
	}

	@Override
	public t_2 h()
	{
		g_2    v = new g_2();

		// Must match the read order in the sequence constructor: index 0 is data, index 1 is
		// version.
		v.a(data);
		v.a(version);

		return new r1_2(v);
	}

	public byte[] getOctets()
	{
		return a_2.l(data.A());
	}

	public int getVersion()
	{
		return version.C().intValue();
	}

	public OctetIntegerPair(u_2 seq)
	{
		// Elements of another type throw ClassCastException here.
		data = (q_2)seq.C(0);
		version = (m_2)seq.C(1);
	}
}
