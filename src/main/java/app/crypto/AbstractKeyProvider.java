package app.crypto;

import crypto.a_2;

public abstract class AbstractKeyProvider
{
    /**
     * Subclasses do all their work here; this base class keeps no state.
     */
    public abstract void process(a_2 providerConfig);
}
