package app.memo

import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * Lazy function call, meant for when there are no input or output arguments that can be used
 * for memoization.
 */

class ExpiringLazy<Result>(
    private val validFor: Duration,
    private val function: () -> Result
) : () -> Result {

    /**
     * Typed Any? so it can hold the Uninitialized marker until the first call.
     */
    @Volatile
    private var value: Any? = Uninitialized

    private var expiry: TimeMark? = null

    @Synchronized
    override fun invoke(): Result {
        if (value == Uninitialized || expiry == null || expiry!!.hasPassedNow()) {
            value = function()
            // Expiry is taken after function returns, so validity counts from completion.
            expiry = TimeSource.Monotonic.markNow() + validFor
        }

        @Suppress("UNCHECKED_CAST")
        return value as Result
    }
}
