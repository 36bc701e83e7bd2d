package app.http;

import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.AbstractVerifier;

public class CertHostnameVerifier implements HostnameVerifier {

    /**
     * ipv4正则表达式
     */
    public final Pattern IP_PATTERN = Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

    /**
     * Checks to see if the supplied hostname matches any of the supplied CNs
     * or "DNS" Subject-Alts.  Most implementations only look at the first CN,
     * and ignore any additional CNs.  Generally only the CN or "DNS" Subject-Alts
     * are used for the hostname validation.
     *
     * @param hostname     SSL主机名
     * @param cns          证书的CNs名字
     * @param subjectAlts  证书的主机名
     * @throws SSLException
     */
    public final void verifyHostname(String hostname, String[] cns, String[] subjectAlts) throws SSLException {
        LinkedList<String> names = new LinkedList<String>();
        if ((cns != null) && (cns.length > 0) && (cns[0] != null)) {
            names.add(cns[0]);
        }
        if (subjectAlts != null) {
            for (String subjectAlt : subjectAlts) {
                if (subjectAlt != null) {
                    names.add(subjectAlt);
                }
            }
        }

        if (names.isEmpty()) {
            String msg = "Certificate for <" + hostname + "> doesn't contain CN or DNS subjectAlt";
            throw new SSLException(msg);
        }
        // StringBuilder for error message.
        StringBuilder buf = new StringBuilder();
        boolean match = false;
        // The host is trimmed and lowercased, while names from the certificate are only
        // lowercased, so stray spaces in a CN never match.
        final String hostName = hostname.trim().toLowerCase(Locale.ENGLISH);
        for (Iterator<String> it = names.iterator(); it.hasNext(); ) {
            // Don't trim the CN, though!
            String cn = it.next().toLowerCase(Locale.ENGLISH);
            // Store CN in StringBuilder in case we need to report an error.
            buf.append(" <").append(cn).append('>');
            if (it.hasNext()) {
                buf.append(" OR");
            }

            // The CN better have at least two dots if it wants wildcard
            // action.  It also can't be [*.co.uk] or [*.co.jp] or
            // [*.org.uk], etc...
            boolean doWildcard = cn.startsWith("*.")
                    && cn.indexOf('.', 2) != -1
                    && AbstractVerifier.acceptableCountryWildcard(cn)
                    && !isIpAddress(hostname);

            // A wildcard covers exactly one label: "*.example.com" matches "a.example.com" because
            // both have two dots, but not "b.a.example.com", which has three.
            match = doWildcard ? hostName.endsWith(cn.substring(1)) && AbstractVerifier.countDots(hostName) == AbstractVerifier.countDots(cn) : hostName.equals(cn);
            if (match) {
                break;
            }
        }

        // The message lists every name tried, joined with OR.
        if (!match) {
            throw new SSLException("hostname in certificate didn't match: <" + hostname + "> !=" + buf);
        }
    }

    /**
     * 正则匹配是否为ip
     */
    public final boolean isIpAddress(String ipAddress) {
        return IP_PATTERN.matcher(ipAddress).matches();
    }

    /**
     * Any SSLException counts as a mismatch and returns false instead of throwing; only the first
     * peer certificate is inspected.
     */
    @Override
    public boolean verify(String host, SSLSession sslSession) {
        boolean ret = false;
        try {
            X509Certificate cert = (X509Certificate) sslSession.getPeerCertificates()[0];
            String[] CNs = AbstractVerifier.getCNs(cert);
            String[] subjectAlts = AbstractVerifier.getDNSSubjectAlts(cert);
            verifyHostname(host, CNs, subjectAlts);
            ret = true;
        } catch (SSLException ex) {
            ret = false;
        }
        return ret;
    }
}
