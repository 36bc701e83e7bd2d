/*
 * Base type whose subclasses act on a given ProviderConfig through process.
 */
package app.crypto;

import crypto.ProviderConfig;

public abstract class AbstractKeyProvider
{
    public abstract void process(ProviderConfig providerConfig);
}
