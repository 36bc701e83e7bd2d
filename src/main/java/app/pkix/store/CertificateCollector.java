package app.pkix.store;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.spongycastle.util.StoreException;

import certstore.CertFilter;
import certstore.CertStoreSpi;
import certstore.CertificateSelector;
import certstore.CrlHolder;
import certstore.SelectorParams;
import parameters.PkixParameters;
import storehelper.CrlCollectorHelper;
import stores.StoreSelector;

/**
 * Gathers certificates through a CrlCollectorHelper. init must run first, because getMatches and
 * collectIssuers both use the helper.
 */
public class CertificateCollector extends CertStoreSpi {

    public CrlCollectorHelper helper;

    @Override
    public Collection getMatches(StoreSelector store) throws StoreException {
        // Any other selector type yields an empty set rather than an error.
        if (!(store instanceof CertificateSelector)) {
            return Collections.EMPTY_SET;
        }

        CertificateSelector selector = (CertificateSelector) store;

        Set set = new HashSet();
        // Branches on basic constraints. Above 0 asks only for CA certs, -2 only for end-entity
        // certs, and any other value asks for both. The HashSet makes a cert found by two lookups
        // appear once.
        if (selector.getBasicConstraints() > 0) {
            // the target must be a CA cert
            set.addAll(helper.getCaCertificates(selector));

            set.addAll(collectIssuers(selector));
        } else {
            if (selector.getBasicConstraints() == -2) {
                // the target must be an EE cert
                set.addAll(helper.getEndEntityCertificates(selector));
            } else {
                set.addAll(helper.getEndEntityCertificates(selector));

                set.addAll(helper.getCaCertificates(selector));

                set.addAll(collectIssuers(selector));
            }
        }
        return set;
    }

    @Override
    public void init(SelectorParams params) {
        if (params instanceof PkixParameters) {
            helper = new CrlCollectorHelper(((PkixParameters) params));
        } else {
            throw new IllegalArgumentException("Initialization parameters must be an instance of "
                    + PkixParameters.class.getName() + ".");
        }
    }

    public final Collection collectIssuers(CertificateSelector issuerSelector) throws StoreException {
        Set result = new HashSet();
        CertFilter certStdSelect = new CertFilter();
        // Pairs the given selector with an empty CertificateSelector. Null first and second
        // entries of the returned holders are skipped.
        certStdSelect.setFirstSelector(issuerSelector);
        certStdSelect.setSecondSelector(new CertificateSelector());

        Collection stdCerts = new HashSet(helper.getHolders(certStdSelect));

        Set issuers = new HashSet();
        Set filteredIssuers = new HashSet();
        for (final Object cert1 : stdCerts) {
            CrlHolder stdCert = (CrlHolder) cert1;
            if (stdCert.getFirst() != null) {
                issuers.add(stdCert.getFirst());
            }
            if (stdCert.getSecond() != null) {
                filteredIssuers.add(stdCert.getSecond());
            }
        }
        // Both groups merge into one set, so an entry found in both appears once.
        result.addAll(issuers);

        result.addAll(filteredIssuers);
        return result;
    }
}
