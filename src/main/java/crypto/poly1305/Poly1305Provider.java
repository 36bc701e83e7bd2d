package crypto.poly1305;

import kdf.h0_2;
import os0.o_2;
import zt0.e_2;
import zt0.f_2;

public class Poly1305Provider
{
    public static class Poly1305Mac
        extends e_2
    {
        public Poly1305Mac()
        {
            super("Poly1305", 256, new h0_2());
        }
    }

    public static class Poly1305KeyGenerator
        extends f_2
    {
        public Poly1305KeyGenerator()
        {
            super(new o_2());
        }
    }

    public static class Poly1305ProviderRegistrar extends au0.a_2 {
        /**
         * Binary name of the outer class; the registered values below are built from it, so they
         * follow a package or outer-class rename.
         */
        public static final String className = Poly1305Provider.class.getName();

        @Override
        public void a(rt0.a_2 cfg) {
            cfg.b("Mac.POLY1305", className + "$Mac");
            cfg.b("KeyGenerator.POLY1305", className + "$KeyGen");
        }
    }
}
