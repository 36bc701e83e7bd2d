/*
 * Exposes a Spongy Castle Digest through the standard MessageDigest API, named after the digest's
 * algorithm, with updates and resets forwarded unchanged.
 */
package crypto.digest;

import java.security.MessageDigest;

import org.spongycastle.crypto.Digest;

public class DigestAdapter
        extends MessageDigest {
    public Digest digest;

    public DigestAdapter(Digest digest)
    {
        super(digest.getAlgorithmName());

        this.digest = digest;
    }

    @Override
    public byte[] engineDigest() {
        // The buffer is sized by the wrapped digest, and doFinal also resets that digest for
        // reuse.
        byte[] digestBytes = new byte[digest.getDigestSize()];

        digest.doFinal(digestBytes, 0);

        return digestBytes;
    }

    @Override
    public void engineReset() {
        digest.reset();
    }

    @Override
    public void engineUpdate(byte input) {
        digest.update(input);
    }

    @Override
    public void engineUpdate(byte[] input, int offset, int len) {
        digest.update(input, offset, len);
    }
}
