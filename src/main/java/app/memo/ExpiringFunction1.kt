package app.memo

import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * Note: all [Input] arguments must provide 'useful' implementations of equals() and hashCode().
 */
class ExpiringFunction1<Input, Result>(
    private val validFor: Duration,
    private val function: (Input) -> Result
) : (Input) -> Result {

    private val cache: MutableMap<Input, Pair<Any?, TimeMark?>> = mutableMapOf()

    private val locks: MutableMap<Input, Any> = mutableMapOf()

    // One lock per input, so that different inputs can be computed at the same time.
    private fun lockFor(input: Input): Any = synchronized(this) {
        locks.getOrPut(input) { Any() }
    }

    override operator fun invoke(input: Input): Result = synchronized(lockFor(input)) {
        // A missing entry reads as Uninitialized with no expiry, forcing a computation on first
        // call.
        var (value, expiry) = synchronized(this) { cache[input] } ?: (Uninitialized to null)

        if (value == Uninitialized || expiry == null || expiry.hasPassedNow()) {
            value = function(input)
            // Expiry starts after function returns; if it throws, the old entry stays and the next
            // call retries.
            synchronized(this) { cache[input] = value to TimeSource.Monotonic.markNow() + validFor }
        }

        @Suppress("UNCHECKED_CAST")
        value as Result
    }
}
