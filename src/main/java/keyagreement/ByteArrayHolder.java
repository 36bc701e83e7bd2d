package keyagreement;

import org.spongycastle.crypto.CipherParameters;

/**
 * A holder for a byte array of data.
 */
public class ByteArrayHolder
    implements CipherParameters
{
    public byte[] data;

    /**
     * Base constructor - create a copy of the passed in byte array.
     *
     * @param data original byte array of data.
     */
    public ByteArrayHolder(byte[] data)
    {
        // A null array throws NullPointerException here, when its length is read.
        this(data, 0, data.length);
    }

    public byte[] getData()
    {
        return data;
    }

    public ByteArrayHolder(byte[] data, int off, int length)
    {
        // The range is copied into a new array, so later changes to the caller's array do not
        // reach this holder.
        this.data = new byte[length];

        System.arraycopy(data, off, this.data, 0, length);
    }
}
