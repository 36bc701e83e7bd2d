/*
 * Derives key material from a MAC, block by block. Each block is the MAC of three inputs in order:
 * the prefix for the first block or the previous output block afterwards, then an optional
 * big-endian block counter, then the fixed info. init must run before generateBytes, because it
 * keys the MAC, sizes the counter and length limit, and resets the byte count. generateBytes hands
 * out the rest of the current block before computing new ones, so successive calls continue one
 * stream.
 */
package kdf;

import java.math.BigInteger;

import org.spongycastle.crypto.CipherParameters;
import org.spongycastle.crypto.DataLengthException;

import crypto.KeyDerivationFunction;
import crypto.MacAlgorithm;
import keyagreement.ByteArrayHolder;
import keyagreement.CounterKdfParameters;

public class KdfCounterGenerator implements KeyDerivationFunction
{
    /**
     * Upper bound for maxLength, so that 2^counterBits times digestSize cannot overflow an int.
     */
    public static final BigInteger MAX_INT = BigInteger.valueOf(Integer.MAX_VALUE);
    public static final BigInteger TWO = BigInteger.valueOf(2);
    public byte[] fixedInfo;
    public int maxLength;
    public byte[] counter;
    public byte[] prefix;
    public boolean useCounter;
    /**
     * Bytes handed out since init. It decides whether the next block starts from the prefix or
     * from the previous output, and where reading resumes inside output.
     */
    public int generatedBytes;
    public final MacAlgorithm digest;
    public final int digestSize;
    public byte[] output;

    public KdfCounterGenerator(final MacAlgorithm digest) {
        this.digest = digest;
        this.digestSize = digest.getMacSize();
        this.output = new byte[this.digestSize];
    }

    /**
     * doFinal overwrites output, which then serves as the feedback input for the following block.
     */
    private void generateBlock() {
        if (this.generatedBytes == 0) {
            this.digest.update(this.prefix, 0, this.prefix.length);
        }
        else {
            this.digest.update(this.output, 0, this.output.length);
        }
        if (this.useCounter) {
            // One-based block number. For example, with digestSize 32 and generatedBytes 64 this
            // is block 3.
            final int blockIndex = this.generatedBytes / this.digestSize + 1;
            // Big-endian block counter in the low bytes of the counter buffer
            switch (this.counter.length) {
                default: {
                    throw new IllegalStateException("Unsupported size of counter i");
                }
                case 4: {
                    this.counter[0] = (byte)(blockIndex >>> 24);
                }
                case 3: {
                    this.counter[this.counter.length - 3] = (byte)(blockIndex >>> 16);
                }
                case 2: {
                    this.counter[this.counter.length - 2] = (byte)(blockIndex >>> 8);
                }
                case 1: {
                    this.counter[this.counter.length - 1] = (byte)blockIndex;
                }
            }
            this.digest.update(this.counter, 0, this.counter.length);
        }
        this.digest.update(this.fixedInfo, 0, this.fixedInfo.length);
        this.digest.doFinal(this.output, 0);
    }

    @Override
    public int generateBytes(final byte[] out, final int outOffset, final int length) throws DataLengthException, IllegalArgumentException {
        // The running total must stay below maxLength; a negative sum catches int overflow of
        // generatedBytes plus length.
        if (this.generatedBytes + length < 0 || this.generatedBytes + length >= this.maxLength) {
            throw new DataLengthException("Current KDFCTR may only be used for " + this.maxLength + " bytes");
        }
        // A new block is made only when the current one is used up; at generatedBytes 0 this
        // produces the first block.
        if (this.generatedBytes % this.digestSize == 0) {
            this.generateBlock();
        }
        // Example: with digestSize 32, generatedBytes 40 and length 50, 24 bytes come from output
        // offset 8, then the loop makes one block and copies 26 bytes, leaving generatedBytes at
        // 90.
        final int min = Math.min(this.digestSize - this.generatedBytes % this.digestSize, length);
        System.arraycopy(this.output, this.generatedBytes % this.digestSize, out, outOffset, min);
        this.generatedBytes += min;
        int remaining = length - min;
        int offset = outOffset + min;
        while (remaining > 0) {
            this.generateBlock();
            final int toCopy = Math.min(this.digestSize, remaining);
            System.arraycopy(this.output, 0, out, offset, toCopy);
            this.generatedBytes += toCopy;
            remaining -= toCopy;
            offset += toCopy;
        }
        return length;
    }

    @Override
    public void init(final CipherParameters parameters) {
        if (!(parameters instanceof CounterKdfParameters)) {
            throw new IllegalArgumentException("Wrong type of arguments given");
        }
        final CounterKdfParameters kdfParameters = (CounterKdfParameters)parameters;
        this.digest.init(new ByteArrayHolder(kdfParameters.getKeyInput()));
        this.fixedInfo = kdfParameters.getFixedInputData();
        final int counterBits = kdfParameters.getCounterBits();
        // The counter is allocated even when unused, but its size is only checked when useCounter
        // is set.
        this.counter = new byte[counterBits / 8];
        if (kdfParameters.isCounterUsed()) {
            // For example, an 8-bit counter with a 32-byte MAC gives 256 times 32, which is 8192
            // bytes.
            final BigInteger maxBytes = KdfCounterGenerator.TWO.pow(counterBits).multiply(BigInteger.valueOf(this.digestSize));
            this.maxLength = ((maxBytes.compareTo(KdfCounterGenerator.MAX_INT) == 1) ? Integer.MAX_VALUE : maxBytes.intValue());
        }
        else {
            this.maxLength = Integer.MAX_VALUE;
        }
        this.prefix = kdfParameters.getPrefix();
        this.useCounter = kdfParameters.isCounterUsed();
        this.generatedBytes = 0;
    }

    @Override
    public MacAlgorithm getMac() {
        return this.digest;
    }
}
