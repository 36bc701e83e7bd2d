package crypto;

import app.crypto.c_2;
import gq0.p_2;

import java.util.Map;

/**
 * Settings interface. setParameter is matched by the key strings declared here.
 */
public interface ProviderConfig {
    // Names of the configuration parameters accepted by setParameter.
    public static final String threadLocalEcImplicitlyCaKey = "threadLocalEcImplicitlyCa";
    public static final String ecImplicitlyCaKey = "ecImplicitlyCa";

    public static final String threadLocalDhDefaultParamsKey = "threadLocalDhDefaultParams";
    /**
     * Unlike the other keys, this value starts with an upper-case D. Use the constant rather than
     * retyping the string.
     */
    public static final String dhDefaultParamsKey = "DhDefaultParams";

    public static final String acceptableEcCurvesKey = "acceptableEcCurves";

    public static final String additionalEcParametersKey = "additionalEcParameters";

    /**
     * parameterName should be one of the keys above.
     */
    public void setParameter(String parameterName, Object value);

    public void setProperty(String property, String keyParameters);

    public boolean hasProperty(String algorithm, String property);

    public void setProperties(String propertiesPrefixName, Map<String, String> properties);

    public void setKeyParameter(p_2 key, c_2 paramPreProc);

    public void setNamedKeyParameter(String algName, p_2 key, String paramPreProc);

}
