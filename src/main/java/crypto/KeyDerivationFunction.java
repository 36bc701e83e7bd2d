package crypto;

import org.spongycastle.crypto.CipherParameters;
import org.spongycastle.crypto.DataLengthException;

/**
 * A key derivation function built on a MAC: init with its parameters, then generateBytes fills the
 * output with derived key bytes.
 */
public interface KeyDerivationFunction
{
    void init(CipherParameters parameters);

    int generateBytes(byte[] out, int outOffset, int length) throws DataLengthException, IllegalArgumentException;

    MacAlgorithm getMac();
}
