package security.keys;

import javax.crypto.interfaces.DHKey;

import org.spongycastle.jce.spec.ElGamalParameterSpec;

/**
 * Adds an ElGamalParameterSpec getter alongside the getParams method that DHKey already declares.
 */
public interface DHKeyWithParams
    extends DHKey
{
    /**
     * return the domain parameters.
     *
     * @return the domain parameters.
     */
    ElGamalParameterSpec getParameters();
}
