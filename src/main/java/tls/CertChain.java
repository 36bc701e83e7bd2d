/*
 * Holds a certificate-chain type byte and a non-empty list of CertificateUrl entries, and converts
 * it to and from the TLS wire form: one uint8 type, a uint16 byte length, then the entries back to
 * back. parse reads that form from a stream and hands each entry's bytes to CertificateUrl.parse.
 * encode writes the same layout, collecting the entries in a LengthPrefixedBuffer so their total
 * length can be patched in front once it is known.
 */
package tls;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import org.spongycastle.crypto.tls.AlertDescription;
import org.spongycastle.crypto.tls.CertChainType;
import org.spongycastle.crypto.tls.TlsContext;
import org.spongycastle.crypto.tls.TlsFatalAlert;
import org.spongycastle.crypto.tls.TlsUtils;

public class CertChain
{
    public short type;
    public Vector urlAndHashList;

    /**
     * Rejects a type that CertChainType does not accept, and a null or empty list. The list is
     * stored as passed, and its elements are cast to CertificateUrl when encoding.
     */
    public CertChain(short type, Vector urlAndHashList)
    {
        if (!CertChainType.isValid(type))
            throw new IllegalArgumentException("'type' is not a valid CertChainType value");
        if (urlAndHashList == null || urlAndHashList.isEmpty())
            throw new IllegalArgumentException("'urlAndHashList' must have length > 0");

        this.type = type;
        this.urlAndHashList = urlAndHashList;
    }

    public static CertChain parse(TlsContext context, InputStream input)
        throws IOException
    {
        short type = TlsUtils.readUint8(input);
        if (!CertChainType.isValid(type))
        {
            throw new TlsFatalAlert(AlertDescription.decode_error);
        }

        int length = TlsUtils.readUint16(input);
        if (length < 1)
        {
            throw new TlsFatalAlert(AlertDescription.decode_error);
        }

        // Entries are parsed from a separate array of exactly length bytes, so entry parsing
        // cannot read past the declared length into whatever follows in input.
        byte[] urlAndHashListData = TlsUtils.readFully(length, input);
        ByteArrayInputStream inputChain = new ByteArrayInputStream(urlAndHashListData);
        Vector urlAndHashList = new Vector();
        // Because length is at least 1 and CertificateUrl.parse rejects an empty URL, this loop
        // either yields at least one entry or throws, so the constructor's non-empty check holds.
        while (inputChain.available() > 0)
        {
            CertificateUrl entry = CertificateUrl.parse(context, inputChain);
            urlAndHashList.addElement(entry);
        }

        return new CertChain(type, urlAndHashList);
    }

    public void encode(OutputStream output) throws IOException
    {
        TlsUtils.writeUint8(type, output);

        LengthPrefixedBuffer buffer = new LengthPrefixedBuffer();
        for (int i = 0; i < urlAndHashList.size(); ++i)
        {
            CertificateUrl entry = (CertificateUrl)urlAndHashList.elementAt(i);
            entry.encode(buffer);
        }
        buffer.writeTo(output);
    }

    public class LengthPrefixedBuffer extends ByteArrayOutputStream
    {
        public LengthPrefixedBuffer() throws IOException
        {
            // placeholder for the 2-byte length, filled in by writeTo
            TlsUtils.writeUint16(0, this);
        }

        public void writeTo(OutputStream output) throws IOException
        {
            // count includes the 2 placeholder bytes. For example, one entry with a 1-byte URL and
            // no hash writes 2+1+1 = 4 bytes, so count is 6, messageLength is 4, and 4 is written
            // big-endian over the placeholder.
            int messageLength = count - 2;

            TlsUtils.checkUint16(messageLength);
            TlsUtils.writeUint16(messageLength, buf, 0);

            output.write(buf, 0, count);
            buf = null;
        }
    }

    public short getType()
    {
        return type;
    }

    public Vector getUrlAndHashList()
    {
        return urlAndHashList;
    }

}
