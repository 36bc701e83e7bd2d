package crypto;

import iu0.e_2;

import java.util.Map;
import java.util.Set;

import javax.crypto.spec.DHParameterSpec;

public interface KeyAgreementParams {

    e_2 getEcParameters();

    Set getNames();

    Map getAttributes();


    /**
     * num_bits selects the size of the returned Diffie-Hellman parameters.
     */
    DHParameterSpec getDhParameterSpec(int num_bits);
}
