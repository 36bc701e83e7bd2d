/*
 * Supplies elliptic-curve parameters, Diffie-Hellman parameters chosen by key size, and raw-typed
 * name and attribute collections.
 */
package crypto;

import java.util.Map;
import java.util.Set;

import javax.crypto.spec.DHParameterSpec;

import org.spongycastle.jce.spec.ECParameterSpec;

public interface KeyAgreementParams {

    ECParameterSpec getEcParameters();

    Set getNames();

    Map getAttributes();


    DHParameterSpec getDhParameterSpec(int num_bits);
}
