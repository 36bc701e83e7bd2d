/*
 * Covers three PKIX store pieces. A CRL collector gathers CRLs from a JCA CertStore and a Spongy
 * Castle X509Store and filters them by a date and an optional certificate. A certificate collector
 * accepts only LDAP store parameters and returns nothing for a CRL selector. A key store writer
 * serves as the parameter when saving a PKCS12 store. Every certificate and CRL is issued by one
 * test CA and signed with one RSA key pair made once for the class.
 */
package app.pkix.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.junit.Test;
import org.spongycastle.jce.X509LDAPCertStoreParameters;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.x509.X509CRLStoreSelector;
import org.spongycastle.x509.X509CollectionStoreParameters;
import org.spongycastle.x509.X509V1CertificateGenerator;
import org.spongycastle.x509.X509V2CRLGenerator;

import crypto.KeyStoreWriter;

public class PkixStoreTest {
    /**
     * One day in milliseconds, 86,400,000, used to place every date relative to now.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private static final X500Principal CA = new X500Principal("CN=Test CA");
    /**
     * Created once when the class loads; a generation failure surfaces as an IllegalStateException
     * from keyPair.
     */
    private static final KeyPair KEYS = keyPair();

    private static KeyPair keyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Self-signed version 1 certificate for the test CA, valid from a day ago until notAfter,
     * always with serial 1.
     */
    private static X509Certificate certificate(Date notAfter) throws Exception {
        X509V1CertificateGenerator generator = new X509V1CertificateGenerator();
        generator.setSerialNumber(BigInteger.ONE);
        generator.setIssuerDN(CA);
        generator.setSubjectDN(CA);
        generator.setNotBefore(new Date(System.currentTimeMillis() - DAY));
        generator.setNotAfter(notAfter);
        generator.setPublicKey(KEYS.getPublic());
        generator.setSignatureAlgorithm("SHA256withRSA");
        return generator.generate(KEYS.getPrivate());
    }

    /**
     * CRL from the test CA with no entries, covering thisUpdate to nextUpdate and signed with the
     * same key as the certificates.
     */
    private static X509CRL crl(Date thisUpdate, Date nextUpdate) throws Exception {
        X509V2CRLGenerator generator = new X509V2CRLGenerator();
        generator.setIssuerDN(CA);
        generator.setThisUpdate(thisUpdate);
        generator.setNextUpdate(nextUpdate);
        generator.setSignatureAlgorithm("SHA256withRSA");
        return generator.generate(KEYS.getPrivate());
    }

    @Test
    public void crlsAreCollectedFromStoresAndFilteredByDates() throws Exception {
        long now = System.currentTimeMillis();
        X509CRL current = crl(new Date(now - DAY), new Date(now + DAY));
        X509CRL afterCertExpiry = crl(new Date(now + 3 * DAY), new Date(now + 9 * DAY));
        // The CertStore holds both CRLs while the X509Store holds only current, so current can be
        // found in both sources.
        CertStore certStore = CertStore.getInstance("Collection", new CollectionCertStoreParameters(Arrays.asList(current, afterCertExpiry)));
        org.spongycastle.x509.X509Store crlStore = org.spongycastle.x509.X509Store.getInstance("CRL/Collection",
                new X509CollectionStoreParameters(Collections.singleton(current)), new BouncyCastleProvider());
        // A selector with nothing set matches every CRL, so only the collector's date checks
        // decide here.
        X509CRLStoreSelector selector = new X509CRLStoreSelector();
        CrlCollector collector = new CrlCollector();

        // At now, both CRLs have next updates still ahead, and the count of 2 shows that current,
        // held in both stores, is returned once. At now plus 2 days, current's next update (now
        // plus 1 day) has passed, leaving only afterCertExpiry, whose next update is now plus 9
        // days.
        assertEquals(2, collector.filterValidCrls(selector, new Date(now), Arrays.asList(certStore), Arrays.asList(crlStore)).size());
        // only CRLs with a later next update
        assertEquals(Collections.singleton(afterCertExpiry),
                collector.filterValidCrls(selector, new Date(now + 2 * DAY), Arrays.asList(certStore), Collections.emptyList()));
        // with a certificate, only CRLs issued before it expires
        selector.setCertificateChecking(certificate(new Date(now + 2 * DAY)));
        // The certificate expires at now plus 2 days: current, issued at now minus 1 day, passes,
        // while afterCertExpiry, issued at now plus 3 days, is dropped.
        assertEquals(Collections.singleton(current),
                collector.filterValidCrls(selector, new Date(now), Arrays.asList(certStore), Collections.emptyList()));
    }

    @Test
    public void certificateCollectorNeedsLdapParametersAndCertificateSelectors() {
        CertificateCollector collector = new CertificateCollector();
        try {
            // Collection parameters are refused with IllegalArgumentException.
            collector.engineInit(new X509CollectionStoreParameters(Collections.emptyList()));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // After LDAP parameters are accepted, the CRL selector yields an empty result, since the
        // collector serves only certificate selectors.
        collector.engineInit(new X509LDAPCertStoreParameters.Builder("ldap://127.0.0.1:1", "").build());
        assertTrue(collector.engineGetMatches(new X509CRLStoreSelector()).isEmpty());
    }

    @Test
    public void keyStoreWriterStoresAPkcs12ThatOnlyItsPasswordOpens() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12", new BouncyCastleProvider());
        // load with nulls initialises an empty store, which KeyStore requires before any entry can
        // be set.
        store.load(null, null);
        store.setCertificateEntry("ca", certificate(new Date(System.currentTimeMillis() + DAY)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The writer is passed as the KeyStore load-store parameter and carries the output stream
        // and password that store writes with.
        store.store(new KeyStoreWriter(out, "secret".toCharArray()));

        KeyStore loaded = KeyStore.getInstance("PKCS12", new BouncyCastleProvider());
        loaded.load(new ByteArrayInputStream(out.toByteArray()), "secret".toCharArray());
        assertTrue(loaded.isCertificateEntry("ca"));
        try {
            // A wrong password makes load fail with IOException, the way KeyStore reports a bad
            // password or failed integrity check.
            KeyStore.getInstance("PKCS12", new BouncyCastleProvider()).load(new ByteArrayInputStream(out.toByteArray()), "wrong".toCharArray());
            fail();
        } catch (IOException expected) {
        }
    }
}
