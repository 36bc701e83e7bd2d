package crypto.x509ext;

import gq0.p_2;

/**
 * Identifier constants grouped under a few base arcs.
 */
public interface NetscapeOids
{
	/**
	 * All NETSCAPE_* constants below are derived from this base; editing the string changes every
	 * one of them.
	 */
	public static final p_2 NETSCAPE = new p_2("2.16.840.1.113730.1");
	public static final p_2 NETSCAPE_CERT_TYPE = NETSCAPE.y("1");
	public static final p_2 NETSCAPE_BASE_URL = NETSCAPE.y("2");
	public static final p_2 NETSCAPE_REVOCATION_URL = NETSCAPE.y("3");
	public static final p_2 NETSCAPE_CA_REVOCATION_URL = NETSCAPE.y("4");
	public static final p_2 NETSCAPE_RENEWAL_URL = NETSCAPE.y("7");
	public static final p_2 NETSCAPE_POLICY_URL = NETSCAPE.y("8");
	public static final p_2 NETSCAPE_SSL_SERVER_NAME = NETSCAPE.y("12");
	public static final p_2 NETSCAPE_COMMENT = NETSCAPE.y("13");

	/**
	 * Interface fields initialise in declaration order, so each base must be declared before the
	 * constants derived from it.
	 */
	public static final p_2 VERISIGN = new p_2("2.16.840.1.113733.1");
	public static final p_2 VERISIGN_SUBOID_6_3 = VERISIGN.y("6.3");
	public static final p_2 VERISIGN_SUBOID_6_9 = VERISIGN.y("6.9");
	public static final p_2 VERISIGN_SUBOID_6_11 = VERISIGN.y("6.11");
	public static final p_2 VERISIGN_SUBOID_6_13 = VERISIGN.y("6.13");
	public static final p_2 VERISIGN_SUBOID_6_15 = VERISIGN.y("6.15");
	public static final p_2 VERISIGN_SUBOID_8_1 = VERISIGN.y("8.1");

	public static final p_2 NOVELL = new p_2("2.16.840.1.113719");
	public static final p_2 NOVELL_SUBOID_1_9_4_1 = NOVELL.y("1.9.4.1");

	public static final p_2 ENTRUST = new p_2("1.2.840.113533.7");
	public static final p_2 ENTRUST_SUBOID_65_0 = ENTRUST.y("65.0");
	public static final p_2 ENTRUST_SUBOID_66_10 = ENTRUST.y("66.10");

	public static final p_2 ARC_188 = new p_2("1.3.6.1.4.1.188.7.1.1.2");
	public static final p_2 ARC_3029 = new p_2("1.3.6.1.4.1.3029");
	public static final p_2 ARC_3029_1 = ARC_3029.y("1");
	/**
	 * Built on ARC_3029_1, not ARC_3029, so the suffix adds to that longer arc.
	 */
	public static final p_2 ARC_3029_1_1 = ARC_3029_1.y("1.1");
	public static final p_2 ARC_3029_1_2 = ARC_3029_1.y("1.2");
	public static final p_2 ARC_3029_1_3 = ARC_3029_1.y("1.3");
	public static final p_2 ARC_3029_1_4 = ARC_3029_1.y("1.4");

	public static final p_2 ARC_1722_12_2 = new p_2("1.3.6.1.4.1.1722.12.2");
	public static final p_2 ARC_1722_12_2_1_5 = ARC_1722_12_2.y("1.5");
	public static final p_2 ARC_1722_12_2_1_8 = ARC_1722_12_2.y("1.8");
	public static final p_2 ARC_1722_12_2_1_12 = ARC_1722_12_2.y("1.12");
	public static final p_2 ARC_1722_12_2_1_16 = ARC_1722_12_2.y("1.16");
}
