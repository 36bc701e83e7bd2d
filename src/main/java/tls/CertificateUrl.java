package tls;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.spongycastle.crypto.tls.AlertDescription;
import org.spongycastle.crypto.tls.TlsContext;
import org.spongycastle.crypto.tls.TlsFatalAlert;
import org.spongycastle.crypto.tls.TlsUtils;
import org.spongycastle.util.Strings;

public class CertificateUrl
{
    public String url;
    public byte[] sha1Hash;

    public CertificateUrl(String url, byte[] sha1Hash)
    {
        // The URL goes out with a 16-bit length prefix, so its length must be 1 to 65535.
        if (url == null || url.length() < 1 || url.length() >= (1 << 16))
            throw new IllegalArgumentException("'url' must have length from 1 to (2^16 - 1)");

        // A SHA-1 digest is always 20 bytes. Null means the entry carries no hash.
        if (sha1Hash != null && sha1Hash.length != 20)
            throw new IllegalArgumentException("'sha1Hash' must have length == 20, if present");

        this.url = url;
        this.sha1Hash = sha1Hash;
    }

    /**
     * Read a {@link CertificateUrl} from an {@link InputStream}.
     * 
     * @param context
     *            the {@link TlsContext} of the current connection.
     * @param input
     *            the {@link InputStream} to parse from.
     * @return a {@link CertificateUrl} object.
     * @throws IOException
     */
    public static CertificateUrl parse(TlsContext context, InputStream input)
        throws IOException
    {
        byte[] urlBytes = TlsUtils.readOpaque16(input);
        // An empty URL gets illegal_parameter, which matches the constructor's minimum length of
        // 1.
        if (urlBytes.length < 1)
        {
            throw new TlsFatalAlert(AlertDescription.illegal_parameter);
        }
        String url = Strings.fromByteArray(urlBytes);

        byte[] sha1Hash = null;
        // 0: no hash follows, 1: a 20-byte SHA-1 hash follows
        short type = TlsUtils.readUint8(input);
        switch (type)
        {
        case 0:
            // When the context requires a hash, an entry without one is rejected.
            if (TlsUtils.isTLSv12(context))
            {
                throw new TlsFatalAlert(AlertDescription.illegal_parameter);
            }
            break;
        case 1:
            sha1Hash = TlsUtils.readFully(20, input);
            break;
        // Any type byte other than 0 or 1 is an illegal_parameter alert.
        default:
            throw new TlsFatalAlert(AlertDescription.illegal_parameter);
        }

        return new CertificateUrl(url, sha1Hash);
    }

    /**
     * Encode this {@link CertificateUrl} to an {@link OutputStream}.
     * 
     * @param output
     *            the {@link OutputStream} to encode to.
     * @throws IOException
     */
    public void encode(OutputStream output) throws IOException
    {
        byte[] urlBytes = Strings.toByteArray(url);
        TlsUtils.writeOpaque16(urlBytes, output);
        // This mirrors parse: type byte 0 with nothing after it, or 1 followed by the 20 raw hash
        // bytes.
        if (sha1Hash == null)
        {
            TlsUtils.writeUint8(0, output);
        }
        else
        {
            TlsUtils.writeUint8(1, output);
            output.write(sha1Hash);
        }
    }

    public byte[] getSha1Hash()
    {
        return sha1Hash;
    }

    public String getUrl()
    {
        return url;
    }
}
