/*
 * Registers the Spongy Castle Poly1305 MAC and its key generator with a ProviderConfig by binary
 * class name, so that lookups of Mac.POLY1305 and KeyGenerator.POLY1305 create the nested classes
 * below. The '$' names built here must match the nested class names exactly.
 */
package crypto.poly1305;

import app.crypto.AbstractKeyProvider;
import crypto.ProviderConfig;
import org.spongycastle.crypto.macs.Poly1305;
import org.spongycastle.jcajce.provider.symmetric.util.BaseKeyGenerator;
import org.spongycastle.jcajce.provider.symmetric.util.BaseMac;

public class Poly1305Provider
{
    public static class Poly1305Mac
        extends BaseMac
    {
        public Poly1305Mac()
        {
            super(new Poly1305());
        }
    }

    public static class Poly1305KeyGenerator
        extends BaseKeyGenerator
    {
        public Poly1305KeyGenerator()
        {
            // Poly1305 uses a 32-byte key, so the key size passed here is 256 bits.
            super("Poly1305", 256, new org.spongycastle.crypto.generators.Poly1305KeyGenerator());
        }
    }

    public static class Poly1305ProviderRegistrar extends AbstractKeyProvider {
        public static final String className = Poly1305Provider.class.getName();

        @Override
        public void process(ProviderConfig cfg) {
            cfg.setProperty("Mac.POLY1305", className + "$Poly1305Mac");
            cfg.setProperty("KeyGenerator.POLY1305", className + "$Poly1305KeyGenerator");
        }
    }
}
