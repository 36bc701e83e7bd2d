package tls;

import java.io.IOException;

/**
 * The record layer that ForwardingOutputStream hands application data to: writeData sends the
 * bytes as records, flush pushes out what is pending, close ends the connection.
 */
public interface TlsRecordStream
{
    void writeData(byte[] buf, int offset, int len) throws IOException;

    void flush() throws IOException;

    void close() throws IOException;
}
