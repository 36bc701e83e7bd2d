package keyagreement;

import org.spongycastle.crypto.CipherParameters;
import org.spongycastle.util.Arrays;

/**
 * Parameters of the counter-mode KDF: the MAC key, the prefix hashed into the first block, the
 * fixed info hashed into every block, and the counter width in bits when a counter is used.
 */
public class CounterKdfParameters
    implements CipherParameters
{
    private final byte[] keyInput;
    private final byte[] prefix;
    private final byte[] fixedInputData;
    private final int counterBits;
    private final boolean counterUsed;

    public CounterKdfParameters(byte[] keyInput, byte[] prefix, byte[] fixedInputData, int counterBits, boolean counterUsed)
    {
        this.keyInput = Arrays.clone(keyInput);
        this.prefix = prefix == null ? new byte[0] : Arrays.clone(prefix);
        this.fixedInputData = fixedInputData == null ? new byte[0] : Arrays.clone(fixedInputData);
        this.counterBits = counterBits;
        this.counterUsed = counterUsed;
    }

    public byte[] getKeyInput()
    {
        return keyInput;
    }

    public byte[] getPrefix()
    {
        return Arrays.clone(prefix);
    }

    public byte[] getFixedInputData()
    {
        return Arrays.clone(fixedInputData);
    }

    public int getCounterBits()
    {
        return counterBits;
    }

    public boolean isCounterUsed()
    {
        return counterUsed;
    }
}
