package crypto;

import org.spongycastle.crypto.CipherParameters;

/**
 * A message authentication code: keyed by init, fed by update, and doFinal writes the MAC of
 * everything fed since init or the last doFinal.
 */
public interface MacAlgorithm
{
    void init(CipherParameters params);

    int getMacSize();

    void update(byte[] in, int inOff, int len);

    int doFinal(byte[] out, int outOff);
}
