/*
 * Constant object identifiers for certificate extensions, each either a full dotted string or a
 * root extended with branch, which appends the given dotted suffix; all are created once, when the
 * interface is first initialized.
 */
package crypto.x509ext;

import org.spongycastle.asn1.ASN1ObjectIdentifier;

public interface NetscapeOids
{
	public static final ASN1ObjectIdentifier NETSCAPE = new ASN1ObjectIdentifier("2.16.840.1.113730.1");
	/**
	 * branch("1") yields 2.16.840.1.113730.1.1; the suffixes below are not consecutive (4 is
	 * followed by 7, 8, 12, 13).
	 */
	public static final ASN1ObjectIdentifier NETSCAPE_CERT_TYPE = NETSCAPE.branch("1");
	public static final ASN1ObjectIdentifier NETSCAPE_BASE_URL = NETSCAPE.branch("2");
	public static final ASN1ObjectIdentifier NETSCAPE_REVOCATION_URL = NETSCAPE.branch("3");
	public static final ASN1ObjectIdentifier NETSCAPE_CA_REVOCATION_URL = NETSCAPE.branch("4");
	public static final ASN1ObjectIdentifier NETSCAPE_RENEWAL_URL = NETSCAPE.branch("7");
	public static final ASN1ObjectIdentifier NETSCAPE_POLICY_URL = NETSCAPE.branch("8");
	public static final ASN1ObjectIdentifier NETSCAPE_SSL_SERVER_NAME = NETSCAPE.branch("12");
	public static final ASN1ObjectIdentifier NETSCAPE_COMMENT = NETSCAPE.branch("13");

	/**
	 * Each suffix here has two arcs, so VERISIGN_SUBOID_6_3 is 2.16.840.1.113733.1.6.3; the
	 * constant names spell the suffix with underscores.
	 */
	public static final ASN1ObjectIdentifier VERISIGN = new ASN1ObjectIdentifier("2.16.840.1.113733.1");
	public static final ASN1ObjectIdentifier VERISIGN_SUBOID_6_3 = VERISIGN.branch("6.3");
	public static final ASN1ObjectIdentifier VERISIGN_SUBOID_6_9 = VERISIGN.branch("6.9");
	public static final ASN1ObjectIdentifier VERISIGN_SUBOID_6_11 = VERISIGN.branch("6.11");
	public static final ASN1ObjectIdentifier VERISIGN_SUBOID_6_13 = VERISIGN.branch("6.13");
	public static final ASN1ObjectIdentifier VERISIGN_SUBOID_6_15 = VERISIGN.branch("6.15");
	public static final ASN1ObjectIdentifier VERISIGN_SUBOID_8_1 = VERISIGN.branch("8.1");

	public static final ASN1ObjectIdentifier NOVELL = new ASN1ObjectIdentifier("2.16.840.1.113719");
	public static final ASN1ObjectIdentifier NOVELL_SUBOID_1_9_4_1 = NOVELL.branch("1.9.4.1");

	public static final ASN1ObjectIdentifier ENTRUST = new ASN1ObjectIdentifier("1.2.840.113533.7");
	public static final ASN1ObjectIdentifier ENTRUST_SUBOID_65_0 = ENTRUST.branch("65.0");
	public static final ASN1ObjectIdentifier ENTRUST_SUBOID_66_10 = ENTRUST.branch("66.10");

	/**
	 * ARC_188 is a standalone full identifier with no branches derived from it.
	 */
	public static final ASN1ObjectIdentifier ARC_188 = new ASN1ObjectIdentifier("1.3.6.1.4.1.188.7.1.1.2");
	/**
	 * Branches chain here: ARC_3029_1 adds .1, and ARC_3029_1_1 adds 1.1 to that, giving
	 * 1.3.6.1.4.1.3029.1.1.1, so each name records only its own suffix.
	 */
	public static final ASN1ObjectIdentifier ARC_3029 = new ASN1ObjectIdentifier("1.3.6.1.4.1.3029");
	public static final ASN1ObjectIdentifier ARC_3029_1 = ARC_3029.branch("1");
	public static final ASN1ObjectIdentifier ARC_3029_1_1 = ARC_3029_1.branch("1.1");
	public static final ASN1ObjectIdentifier ARC_3029_1_2 = ARC_3029_1.branch("1.2");
	public static final ASN1ObjectIdentifier ARC_3029_1_3 = ARC_3029_1.branch("1.3");
	public static final ASN1ObjectIdentifier ARC_3029_1_4 = ARC_3029_1.branch("1.4");

	/**
	 * Unlike the ARC_3029 chain, every constant here branches straight from ARC_1722_12_2, so
	 * ARC_1722_12_2_1_5 is 1.3.6.1.4.1.1722.12.2.1.5.
	 */
	public static final ASN1ObjectIdentifier ARC_1722_12_2 = new ASN1ObjectIdentifier("1.3.6.1.4.1.1722.12.2");
	public static final ASN1ObjectIdentifier ARC_1722_12_2_1_5 = ARC_1722_12_2.branch("1.5");
	public static final ASN1ObjectIdentifier ARC_1722_12_2_1_8 = ARC_1722_12_2.branch("1.8");
	public static final ASN1ObjectIdentifier ARC_1722_12_2_1_12 = ARC_1722_12_2.branch("1.12");
	public static final ASN1ObjectIdentifier ARC_1722_12_2_1_16 = ARC_1722_12_2.branch("1.16");
}
