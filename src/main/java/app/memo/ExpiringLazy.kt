package app.memo

import time.Duration
import time.Expiry
import time.ExpiryPolicy

/**
 * Lazy function call, meant for when there are no input or output arguments that can be used
 * for memoization.
 */

class ExpiringLazy<Result : Any>(
    private val validFor: Duration,
    private val function: () -> Result
) : () -> Result {

    /**
     * Typed Any? so it can hold the Uninitialized marker until the first call.
     */
    @Volatile
    private var value: Any? = Uninitialized

    private var expiry: Expiry? = null

    @Synchronized
    override fun invoke(): Result {
        if (value == Uninitialized || expiry == null || expiry!!.isExpired()) {
            value = function()
            // Expiry is taken after function returns, so validity counts from completion.
            expiry = ExpiryPolicy.current().expiryAfter(validFor)
        }

        @Suppress("UNCHECKED_CAST")
        return value as Result
    }
}
