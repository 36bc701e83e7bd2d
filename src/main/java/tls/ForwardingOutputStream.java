/*
 * Adapts a TlsRecordStream to the OutputStream interface: array writes go to writeData, and flush
 * and close are passed straight through.
 */
package tls;

import java.io.IOException;
import java.io.OutputStream;

public class ForwardingOutputStream
    extends OutputStream
{
    public byte[] buffer = new byte[1];
    public TlsRecordStream target;

    public ForwardingOutputStream(TlsRecordStream target)
    {
        this.target = target;
    }

    public void close()
        throws IOException
    {
        target.close();
    }

    public void flush() throws IOException
    {
        target.flush();
    }

    public void write(byte[] buffer, int offset, int len) throws IOException
    {
        target.writeData(buffer, offset, len);
    }

    public void write(int b) throws IOException
    {
        // Single-byte writes reuse the one-byte array field rather than allocating a new array on
        // each call.
        buffer[0] = (byte)b;
        write(buffer, 0, 1);
    }
}
