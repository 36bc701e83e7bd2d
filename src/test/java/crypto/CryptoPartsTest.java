/*
 * Plain JUnit checks, without Robolectric, of several crypto helpers built on Spongy Castle. ASN.1
 * extension types are encoded and parsed back, and a table maps algorithm identifiers to key
 * sizes. A digest adapter is compared with the JDK's SHA-256. The Poly1305 registrar's entries are
 * loaded into a bare Provider, which then serves a key generator and a MAC.
 */
package crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.security.MessageDigest;
import java.security.Provider;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;

import org.junit.Test;
import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.DERBitString;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.ntt.NTTObjectIdentifiers;
import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.spongycastle.crypto.digests.SHA256Digest;

import app.crypto.KeySizeTable;
import crypto.digest.DigestAdapter;
import crypto.poly1305.Poly1305Provider;
import crypto.x509ext.NetscapeCertType;
import crypto.x509ext.NetscapeOids;
import crypto.x509ext.OctetIntegerPair;
import crypto.x509ext.OptionalOctetString;

public class CryptoPartsTest {
    @Test
    public void extensionsEncodeAndDecode() throws Exception {
        NetscapeCertType type = new NetscapeCertType(NetscapeCertType.SSL_CLIENT | NetscapeCertType.SMIME);
        DERBitString decoded = (DERBitString) ASN1Primitive.fromByteArray(type.getEncoded());
        // The two flags are combined with OR, and toString prints the combined value in hex.
        assertEquals("NetscapeCertType: 0xa0", new NetscapeCertType(decoded).toString());

        // Encodes a pair of two octets and version 3, parses the bytes back and reads both fields.
        OctetIntegerPair pair = OctetIntegerPair.getInstance(ASN1Primitive.fromByteArray(new OctetIntegerPair(new byte[]{1, 2}, 3).getEncoded()));
        assertArrayEquals(new byte[]{1, 2}, pair.getOctets());
        assertEquals(3, pair.getVersion());

        // only a one-element sequence carries the octets
        DERSequence two = new DERSequence(new ASN1Encodable[]{new DEROctetString(new byte[]{1}), new ASN1Integer(2)});
        assertNull(OptionalOctetString.getInstance(two).getOctets());
        assertEquals("2.16.840.1.113730.1.1", NetscapeOids.NETSCAPE_CERT_TYPE.getId());
    }

    @Test
    public void keySizesAreLookedUpByIdentifier() {
        assertEquals(192, KeySizeTable.getKeySize(PKCSObjectIdentifiers.des_EDE3_CBC));
        assertEquals(256, KeySizeTable.getKeySize(NTTObjectIdentifiers.id_camellia256_cbc));
        // An identifier that is not in the table gives -1.
        assertEquals(-1, KeySizeTable.getKeySize(PKCSObjectIdentifiers.rsaEncryption));
    }

    @Test
    public void digestAdapterMatchesTheJdkDigest() throws Exception {
        byte[] data = "abc".getBytes();
        // The adapter over a Spongy Castle SHA-256 must give the same 32 bytes as the JDK for the
        // same input.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(data), new DigestAdapter(new SHA256Digest()).digest(data));
    }

    @Test
    public void registeredPoly1305ClassesServeKeyGeneratorAndMac() throws Exception {
        Map<String, String> entries = new HashMap<>();
        // A proxy stands in for ProviderConfig. Each call the registrar makes is recorded as its
        // first argument mapped to its second, so every method it calls must take two strings.
        ProviderConfig config = (ProviderConfig) java.lang.reflect.Proxy.newProxyInstance(ProviderConfig.class.getClassLoader(),
                new Class[]{ProviderConfig.class}, (proxy, method, args) -> entries.put((String) args[0], (String) args[1]));
        new Poly1305Provider.Poly1305ProviderRegistrar().process(config);
        // Provider's constructor is protected, hence the empty subclass; putAll loads the recorded
        // entries as its services.
        Provider provider = new Provider("TestProvider", 1.0, "test") { };
        provider.putAll(entries);

        SecretKey key = KeyGenerator.getInstance("POLY1305", provider).generateKey();
        Mac mac = Mac.getInstance("POLY1305", provider);
        mac.init(key);
        byte[] tag = mac.doFinal("message".getBytes());
        // Poly1305 uses a 32-byte key and a 16-byte tag.
        assertEquals(32, key.getEncoded().length);
        assertEquals(16, tag.length);
        // doFinal resets the MAC, so the same message under the same key gives the same tag again.
        assertArrayEquals(tag, mac.doFinal("message".getBytes()));
    }
}
