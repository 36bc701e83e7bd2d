/*
 * Checks KdfCounterGenerator, driven by an HMAC-SHA256 wrapper, against Spongy Castle's
 * feedback-mode KDF with a counter. Output requested in two uneven pieces must match a single run
 * of the reference generator. An 8-bit counter caps the total output, and init refuses parameters
 * of any other type.
 */
package kdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.spongycastle.crypto.CipherParameters;
import org.spongycastle.crypto.DataLengthException;
import org.spongycastle.crypto.digests.SHA256Digest;
import org.spongycastle.crypto.generators.KDFFeedbackBytesGenerator;
import org.spongycastle.crypto.macs.HMac;
import org.spongycastle.crypto.params.KDFFeedbackParameters;
import org.spongycastle.crypto.params.KeyParameter;

import crypto.MacAlgorithm;
import keyagreement.ByteArrayHolder;
import keyagreement.CounterKdfParameters;

public class KdfCounterGeneratorTest {
    private static final byte[] KEY = "key input".getBytes();
    private static final byte[] PREFIX = "iv".getBytes();
    private static final byte[] FIXED = "context".getBytes();

    /** HMAC-SHA256 keyed by the generator's ByteArrayHolder. */
    private static MacAlgorithm hmacSha256() {
        HMac hmac = new HMac(new SHA256Digest());
        return new MacAlgorithm() {
            // The generator passes the key over as a ByteArrayHolder; any other parameter type
            // would fail this cast.
            public void init(CipherParameters params) { hmac.init(new KeyParameter(((ByteArrayHolder) params).getData())); }
            public int getMacSize() { return hmac.getMacSize(); }
            public void update(byte[] in, int inOff, int len) { hmac.update(in, inOff, len); }
            public int doFinal(byte[] out, int outOff) { return hmac.doFinal(out, outOff); }
        };
    }

    @Test
    public void derivesTheFeedbackModeKeyStreamInAnyChunks() {
        KdfCounterGenerator kdf = new KdfCounterGenerator(hmacSha256());
        kdf.init(new CounterKdfParameters(KEY, PREFIX, FIXED, 8, true));
        byte[] derived = new byte[70];
        // 40 then 30 bytes: the split falls 8 bytes into the second 32-byte block, so the
        // generator must carry the rest of that block into the next call.
        kdf.generateBytes(derived, 0, 40);
        kdf.generateBytes(derived, 40, 30);

        KDFFeedbackBytesGenerator reference = new KDFFeedbackBytesGenerator(new HMac(new SHA256Digest()));
        // Uses the same key, IV, fixed input and 8-bit counter as the generator under test.
        reference.init(KDFFeedbackParameters.createWithCounter(KEY, PREFIX, FIXED, 8));
        byte[] expected = new byte[70];
        reference.generateBytes(expected, 0, 70);
        assertArrayEquals(expected, derived);
    }

    @Test
    public void counterWidthLimitsTheOutputAndOtherParametersAreRefused() {
        KdfCounterGenerator kdf = new KdfCounterGenerator(hmacSha256());
        kdf.init(new CounterKdfParameters(KEY, PREFIX, FIXED, 8, true));
        // 2^8 blocks of 32 bytes; the running total must stay below 8192
        assertEquals(8191, kdf.generateBytes(new byte[8191], 0, 8191));
        try {
            // 8191 plus this one byte makes 8192, so the request is refused with
            // DataLengthException.
            kdf.generateBytes(new byte[1], 0, 1);
            fail();
        } catch (DataLengthException expected) {
        }
        try {
            // A bare KeyParameter is not a CounterKdfParameters, so init rejects it.
            kdf.init(new KeyParameter(KEY));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
