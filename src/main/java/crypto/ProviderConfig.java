/*
 * Declares the configuration calls of a security provider. Named parameters are set through
 * setParameter, and algorithm properties can be set one at a time or from a map under a prefix and
 * queried per algorithm. Key parameter handling is registered per ASN.1 object identifier, with a
 * KeyConverter instance or with an algorithm name and a string.
 */
package crypto;

import app.crypto.KeyConverter;

import java.util.Map;

import org.spongycastle.asn1.ASN1ObjectIdentifier;

public interface ProviderConfig {
    // Names of the configuration parameters accepted by setParameter.
    public static final String threadLocalEcImplicitlyCaKey = "threadLocalEcImplicitlyCa";
    public static final String ecImplicitlyCaKey = "ecImplicitlyCa";

    public static final String threadLocalDhDefaultParamsKey = "threadLocalDhDefaultParams";
    /**
     * Unlike the other key values, this one starts with a capital letter, so a caller must pass
     * "DhDefaultParams" exactly as written here.
     */
    public static final String dhDefaultParamsKey = "DhDefaultParams";

    public static final String acceptableEcCurvesKey = "acceptableEcCurves";

    public static final String additionalEcParametersKey = "additionalEcParameters";

    public void setParameter(String parameterName, Object value);

    public void setProperty(String property, String keyParameters);

    public boolean hasProperty(String algorithm, String property);

    public void setProperties(String propertiesPrefixName, Map<String, String> properties);

    public void setKeyParameter(ASN1ObjectIdentifier key, KeyConverter paramPreProc);

    public void setNamedKeyParameter(String algName, ASN1ObjectIdentifier key, String paramPreProc);

}
