package security.keys;

import javax.crypto.interfaces.DHKey;

import spec.CurveParameters;

/**
 * Adds a CurveParameters getter alongside the getParams method that DHKey already declares.
 */
public interface DHKeyWithParams
    extends DHKey
{
    /**
     * return the domain parameters.
     *
     * @return the domain parameters.
     */
    CurveParameters getParameters();
}
