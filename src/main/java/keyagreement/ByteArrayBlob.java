package keyagreement;

import org.spongycastle.crypto.DerivationParameters;

/**
 * A holder for a byte array of data.
 */
public class ByteArrayBlob
    implements DerivationParameters
{
    public byte[] data;

    /**
     * Base constructor - create a copy of the passed in byte array.
     *
     * @param data original byte array of data.
     */
    public ByteArrayBlob(byte[] data)
    {
        // A null array throws NullPointerException here, when its length is read.
        this(data, 0, data.length);
    }

    public byte[] getData()
    {
        return data;
    }

    public ByteArrayBlob(byte[] data, int off, int length)
    {
        // The range is copied into a new array, so later edits to the source array are not seen.
        this.data = new byte[length];

        System.arraycopy(data, off, this.data, 0, length);
    }
}
