/*
 * Gathers CRLs that match a selector from a mix of X509Store and CertStore objects, then keeps
 * those still current at a given time. filterValidCrls searches the delta stores and then the
 * complete stores, merges the results into one set, and applies the date tests. A failing store is
 * tolerated as long as at least one store answers.
 */
package app.pkix.store;

import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.spongycastle.jce.provider.AnnotatedException;
import org.spongycastle.util.StoreException;
import org.spongycastle.x509.X509CRLStoreSelector;
import org.spongycastle.x509.X509Store;

/**
 * Class to find the complete set of valid Crls for a given certificate.
 *
 */
public class CrlCollector {
    /**
     * Collects the CRLs matching the validator from the given stores.
     */
    public final Collection collectFromStores(X509CRLStoreSelector validator, List stores) throws AnnotatedException {
        // Each store must be an X509Store or a CertStore. Anything else fails the cast with
        // ClassCastException.
        Set crls = new HashSet();
        // foundValidStore records whether any store answered. lastException keeps only the most
        // recent failure, replacing any earlier ones.
        boolean foundValidStore = false;
        AnnotatedException lastException = null;
        for (final Object store1 : stores) {
            if (store1 instanceof X509Store) {
                X509Store store = (X509Store) store1;
                try {
                    crls.addAll(store.getMatches(validator));
                    foundValidStore = true;
                } catch (StoreException e) {
                    lastException = new AnnotatedException(
                            "Exception searching in X.509 CRL store.", e);
                }
            } else {
                CertStore store = (CertStore) store1;
                try {
                    crls.addAll(store.getCRLs(validator));
                    foundValidStore = true;
                } catch (CertStoreException e) {
                    lastException = new AnnotatedException(
                            "Exception searching in X.509 CRL store.", e);
                }
            }
        }
        // Throws only when no store succeeded and at least one failed. An empty store list returns
        // an empty set. With one failing store and one answering store, the answering store's CRLs
        // are returned.
        if (!foundValidStore && lastException != null) {
            throw lastException;
        }
        return crls;
    }

    public Set filterValidCrls(X509CRLStoreSelector validator, Date validityDate, List complete, List deltaCrlStores) throws AnnotatedException {
        Set completeCrls = new HashSet();
        try {
            // If the delta lookup throws, the complete stores are never searched. Either failure
            // is rewrapped with one shared message.
            completeCrls.addAll(collectFromStores(validator, deltaCrlStores));
            completeCrls.addAll(collectFromStores(validator, complete));
        } catch (AnnotatedException e) {
            throw new AnnotatedException("Exception obtaining complete CRLs.", e);
        }

        Set validCrls = new HashSet();

        for (Object obj : completeCrls) {
            X509CRL crl = (X509CRL) obj;

            // A CRL is kept when its next update falls after validityDate. When the selector names
            // a certificate, the CRL's this-update time must also fall before that certificate's
            // notAfter. For example, take validityDate at day 10 and a certificate expiring at day
            // 20. A CRL issued on day 5 with its next update on day 15 is kept, while one issued
            // on day 22 with its next update on day 30 is dropped.
            if (crl.getNextUpdate().after(validityDate)) {
                X509Certificate cert = validator.getCertificateChecking();
                if (cert != null) {
                    // only CRLs issued before the certificate expired
                    if (crl.getThisUpdate().before(cert.getNotAfter())) {
                        validCrls.add(crl);
                    }
                } else {
                    validCrls.add(crl);
                }
            }
        }

        return validCrls;
    }
}
