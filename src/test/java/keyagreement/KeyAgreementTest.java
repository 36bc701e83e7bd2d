/*
 * Tests Diffie-Hellman key classes over a toy group. Two sides built from exponents 3 and 7 must
 * reach the same secret. Public values outside the subgroup, and keys from different groups, are
 * expected to throw IllegalArgumentException. Elliptic-curve parameters are expected to compare
 * equal whatever seed bytes they carry.
 */
package keyagreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.math.BigInteger;

import org.junit.Test;
import org.spongycastle.asn1.x9.X9ECParameters;
import org.spongycastle.crypto.ec.CustomNamedCurves;

public class KeyAgreementTest {
    // p = 2q + 1; g = 4 generates the subgroup of order q = 11
    private static final DhDomainParameters GROUP = new DhDomainParameters(BigInteger.valueOf(23), BigInteger.valueOf(4), BigInteger.valueOf(11));

    /**
     * Computes g^x mod p. In GROUP, x = 3 gives 4^3 = 64 mod 23 = 18, and x = 7 gives 8.
     */
    private static BigInteger publicValue(DhDomainParameters group, int x) {
        return group.getG().modPow(BigInteger.valueOf(x), group.getModulus());
    }

    @Test
    public void bothSidesAgreeOnTheSecretFromValidatedKeys() {
        DhPublicKey staticKey = new DhPublicKey(publicValue(GROUP, 3), GROUP);
        DhPublicKey ephemeralKey = new DhPublicKey(publicValue(GROUP, 7), GROUP);
        StaticEphemeralKeys keys = new StaticEphemeralKeys(staticKey, ephemeralKey);

        BigInteger p = GROUP.getModulus();
        // Each side raises the other's public value to its own exponent. 8^3 mod 23 and 18^7 mod
        // 23 both give 6, which is 4^21 mod 23.
        BigInteger secretA = keys.getEphemeralPublicKey().getPublicValue().modPow(BigInteger.valueOf(3), p);
        BigInteger secretB = keys.getStaticPublicKey().getPublicValue().modPow(BigInteger.valueOf(7), p);
        assertEquals(secretA, secretB);
    }

    @Test
    public void valuesOutsideTheGroupAndMixedGroupsAreRefused() {
        // The powers of 4 mod 23 are 1, 4, 16, 18, 3, 12, 2, 8, 9, 13 and 6. Of the tested values,
        // 1 is the identity, 22 is p - 1 with order 2, and 5 is not among those powers.
        for (int y : new int[]{1, 22, 5}) { // 5 lies outside the order-11 subgroup
            try {
                new DhPublicKey(BigInteger.valueOf(y), GROUP);
                // fail throws AssertionError, which the catch below does not take, so a
                // constructor that accepts y ends the test.
                fail("y=" + y);
            } catch (IllegalArgumentException expected) {
            }
        }
        // A second group of the same shape, 47 = 2 * 23 + 1, so only mixing it with GROUP can
        // cause the refusal.
        DhDomainParameters other = new DhDomainParameters(BigInteger.valueOf(47), BigInteger.valueOf(4), BigInteger.valueOf(23));
        try {
            new StaticEphemeralKeys(new DhPublicKey(publicValue(GROUP, 3), GROUP), new DhPublicKey(publicValue(other, 3), other));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void curveParametersCompareWithoutTheSeed() {
        X9ECParameters curve = CustomNamedCurves.getByName("secp256r1");
        DhKeyParameters withSeed = new DhKeyParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH(), new byte[]{1});
        DhKeyParameters plain = new DhKeyParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
        assertEquals(plain, withSeed);
        assertEquals(plain.hashCode(), withSeed.hashCode());
        // Doubling only the generator must break equality, so the point still counts where the
        // seed does not.
        assertNotEquals(plain, new DhKeyParameters(curve.getCurve(), curve.getG().twice(), curve.getN(), curve.getH()));
    }
}
