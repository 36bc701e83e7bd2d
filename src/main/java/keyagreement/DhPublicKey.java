package keyagreement;

import java.math.BigInteger;

/**
 * DH public key.
 */
public class DhPublicKey extends AsymmetricKeyParameters {
	public static final BigInteger ONE = BigInteger.valueOf(1);

	public static final BigInteger TWO = BigInteger.valueOf(2);

	public BigInteger publicValue;

	/**
	 * Base constructor.
	 * 
	 * @param y        the public value to use.
	 * @param dhParams the parameters to use.
	 * @throws IllegalArgumentException if y is not in the group of the parameters.
	 */
	public DhPublicKey(BigInteger y, DhDomainParameters dhParams) {
		super(false, dhParams);

		this.publicValue = validatePublicValue(y, dhParams);
	}

	public BigInteger getPublicValue() {
		return publicValue;
	}

	public final BigInteger validatePublicValue(BigInteger y, DhDomainParameters dhParams) {
		// With no parameters there is nothing to check against, so y is returned unchanged.
		if (dhParams == null) {
			return y;
		}
		// Only 2 <= y <= modulus - 2 passes, rejecting 0, 1 and modulus - 1; a modulus of 23
		// allows 2 to 21.
		if (TWO.compareTo(y) > 0 || dhParams.getModulus().subtract(TWO).compareTo(y) < 0) {
			throw new IllegalArgumentException("y value does not appear to be in correct group");
		}
		// y raised to the order, mod the modulus, must equal 1, so y lies in the subgroup of that
		// order.
		if (!ONE.equals(y.modPow(dhParams.getOrder(), dhParams.getModulus()))) {
			throw new IllegalArgumentException("y value does not appear to be in correct group");
		}

		return y;
	}
}
