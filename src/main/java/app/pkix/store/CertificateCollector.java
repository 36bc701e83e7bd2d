/*
 * Serves X.509 certificate lookups over LDAP as a store back end. engineInit builds the
 * LDAPStoreHelper from LDAP store parameters. engineGetMatches then uses the selector's
 * basic-constraints value to decide which lookups to merge: CA certificates, user certificates,
 * and certificates taken from cross-certificate pairs through collectIssuers. Results are gathered
 * in HashSets, so a certificate found by two lookups appears once.
 */
package app.pkix.store;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.spongycastle.jce.X509LDAPCertStoreParameters;
import org.spongycastle.util.Selector;
import org.spongycastle.util.StoreException;
import org.spongycastle.x509.X509CertPairStoreSelector;
import org.spongycastle.x509.X509CertStoreSelector;
import org.spongycastle.x509.X509CertificatePair;
import org.spongycastle.x509.X509StoreParameters;
import org.spongycastle.x509.X509StoreSpi;
import org.spongycastle.x509.util.LDAPStoreHelper;

/**
 * Gathers certificates through an LDAPStoreHelper. engineInit must run first, because engineGetMatches and
 * collectIssuers both use the helper.
 */
public class CertificateCollector extends X509StoreSpi {

    public LDAPStoreHelper helper;

    @Override
    public Collection engineGetMatches(Selector store) throws StoreException {
        // Any other selector type yields the shared immutable empty set rather than an error.
        if (!(store instanceof X509CertStoreSelector)) {
            return Collections.EMPTY_SET;
        }

        X509CertStoreSelector selector = (X509CertStoreSelector) store;

        Set set = new HashSet();
        // Values above 0 take the CA path, and -2 takes the end-entity path. Any other value,
        // including 0 and -1, is handled by the last branch, which merges user certificates, CA
        // certificates and certificates from cross pairs. For example, a selector built to require
        // a CA with path length at least 0 reports 0 and lands in that last branch.
        if (selector.getBasicConstraints() > 0) {
            // the target must be a CA cert
            set.addAll(helper.getCACertificates(selector));

            set.addAll(collectIssuers(selector));
        } else {
            if (selector.getBasicConstraints() == -2) {
                // the target must be an EE cert
                set.addAll(helper.getUserCertificates(selector));
            } else {
                set.addAll(helper.getUserCertificates(selector));

                set.addAll(helper.getCACertificates(selector));

                set.addAll(collectIssuers(selector));
            }
        }
        return set;
    }

    @Override
    public void engineInit(X509StoreParameters params) {
        if (params instanceof X509LDAPCertStoreParameters) {
            helper = new LDAPStoreHelper(((X509LDAPCertStoreParameters) params));
        } else {
            throw new IllegalArgumentException("Initialization parameters must be an instance of "
                    + X509LDAPCertStoreParameters.class.getName() + ".");
        }
    }

    /**
     * Searches cross-certificate pairs with a pair selector whose forward side is issuerSelector.
     * It returns the union of every non-null forward and reverse certificate in the pairs found,
     * and no pairs gives an empty set.
     */
    public final Collection collectIssuers(X509CertStoreSelector issuerSelector) throws StoreException {
        Set result = new HashSet();
        X509CertPairStoreSelector certStdSelect = new X509CertPairStoreSelector();
        // Pairs the given selector with an empty X509CertStoreSelector. Null first and second
        // entries of the returned holders are skipped.
        certStdSelect.setForwardSelector(issuerSelector);
        certStdSelect.setReverseSelector(new X509CertStoreSelector());

        // The pairs are copied into a HashSet, so a duplicate pair from the helper is visited only
        // once.
        Collection stdCerts = new HashSet(helper.getCrossCertificatePairs(certStdSelect));

        Set issuers = new HashSet();
        Set filteredIssuers = new HashSet();
        for (final Object cert1 : stdCerts) {
            X509CertificatePair stdCert = (X509CertificatePair) cert1;
            if (stdCert.getForward() != null) {
                issuers.add(stdCert.getForward());
            }
            if (stdCert.getReverse() != null) {
                filteredIssuers.add(stdCert.getReverse());
            }
        }
        result.addAll(issuers);

        result.addAll(filteredIssuers);
        return result;
    }
}
