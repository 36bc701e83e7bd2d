package app.analytics

import androidx.annotation.RestrictTo
import timing.Expiry
import timing.ExpiryPolicy

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CompletionHandler(private val onComplete: suspend (startedAt: Expiry, error: String?) -> Unit) : ExecutionListener
{
    // Taken at construction, so it marks handler creation, not when complete is called.
    override val startedAt: Expiry = ExpiryPolicy.now()

    override suspend fun complete(error: String?)
    {
        onComplete(startedAt, error)
    }
}
