/*
 * Tests the encoding and parsing of a certificate chain made of URLs, each with an optional
 * 20-byte SHA-1 hash, and a stream that passes written bytes to a TLS record stream. Parsing gets
 * its context from a dynamic proxy that answers only getServerVersion, so the protocol version is
 * the one input it can vary. Failure cases expect a TlsFatalAlert carrying a given alert
 * description.
 */
package tls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Test;
import org.spongycastle.crypto.tls.AlertDescription;
import org.spongycastle.crypto.tls.CertChainType;
import org.spongycastle.crypto.tls.ProtocolVersion;
import org.spongycastle.crypto.tls.TlsContext;
import org.spongycastle.crypto.tls.TlsFatalAlert;

public class CertChainTest {
    /**
     * Every other method returns null from the handler, so a context method with a primitive
     * return type would throw NullPointerException if parse called it.
     */
    private static TlsContext context(ProtocolVersion version) {
        return (TlsContext) Proxy.newProxyInstance(TlsContext.class.getClassLoader(), new Class[]{TlsContext.class},
                (proxy, method, args) -> method.getName().equals("getServerVersion") ? version : null);
    }

    private static byte[] encode(CertChain chain) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        chain.encode(out);
        return out.toByteArray();
    }

    @Test
    public void encodedChainParsesBack() throws IOException {
        byte[] hash = new byte[20];
        // A nonzero last byte makes the array comparison after the round trip check the contents,
        // not only the length of 20.
        hash[19] = 7;
        Vector urls = new Vector();
        urls.add(new CertificateUrl("https://127.0.0.1/a.crt", hash));
        urls.add(new CertificateUrl("https://127.0.0.1/b.crt", null));
        byte[] bytes = encode(new CertChain(CertChainType.pkipath, urls));

        // Under TLS 1.1 the URL without a hash parses back, and the hash stays null.
        CertChain parsed = CertChain.parse(context(ProtocolVersion.TLSv11), new ByteArrayInputStream(bytes));

        assertEquals(CertChainType.pkipath, parsed.getType());
        CertificateUrl first = (CertificateUrl) parsed.getUrlAndHashList().get(0);
        CertificateUrl second = (CertificateUrl) parsed.getUrlAndHashList().get(1);
        assertEquals("https://127.0.0.1/a.crt", first.getUrl());
        assertArrayEquals(hash, first.getSha1Hash());
        assertEquals("https://127.0.0.1/b.crt", second.getUrl());
        assertNull(second.getSha1Hash());
    }

    @Test
    public void tls12RequiresTheHashAndUnknownTypesAreRejected() throws IOException {
        Vector urls = new Vector();
        urls.add(new CertificateUrl("https://127.0.0.1/b.crt", null));
        byte[] bytes = encode(new CertChain(CertChainType.individual_certs, urls));
        // The same missing hash that passed under TLS 1.1 is expected to give illegal_parameter
        // under TLS 1.2.
        assertAlert(AlertDescription.illegal_parameter, bytes, ProtocolVersion.TLSv12);

        // The first encoded byte is the chain type. 9 is expected to be unknown, so the check
        // fails with decode_error even under TLS 1.1.
        bytes[0] = 9;
        assertAlert(AlertDescription.decode_error, bytes, ProtocolVersion.TLSv11);
        try {
            // A 19-byte hash is one short of SHA-1's 20 bytes and is expected to be refused at
            // construction.
            new CertificateUrl("https://127.0.0.1/c.crt", new byte[19]);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    private static void assertAlert(short alert, byte[] bytes, ProtocolVersion version) throws IOException {
        try {
            CertChain.parse(context(version), new ByteArrayInputStream(bytes));
            fail();
        } catch (TlsFatalAlert e) {
            assertEquals(alert, e.getAlertDescription());
        }
    }

    @Test
    public void outputStreamHandsBytesToTheRecordStream() throws IOException {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        // A one-element array lets the anonymous record stream record the close, since captured
        // locals must be effectively final.
        boolean[] closed = {false};
        ForwardingOutputStream out = new ForwardingOutputStream(new TlsRecordStream() {
            public void writeData(byte[] buf, int offset, int len) { records.write(buf, offset, len); }
            public void flush() { }
            public void close() { closed[0] = true; }
        });
        // OutputStream.write(int) keeps only the low 8 bits, so 0x141 must arrive as 0x41.
        out.write(0x141);
        out.write(new byte[]{2, 3});
        out.close();
        assertArrayEquals(new byte[]{0x41, 2, 3}, records.toByteArray());
        // Closing the output stream must close the record stream under it.
        assertEquals(true, closed[0]);
    }
}
