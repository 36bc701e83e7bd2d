package app.memo

import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * Note: all [Input] arguments must provide 'useful' implementations of equals() and hashCode().
 */
class ExpiringFunction2<Input1, Input2, Result>(
    private val validFor: Duration,
    private val function: (Input1, Input2) -> Result
) : (Input1, Input2) -> Result {

    private val cache: MutableMap<Pair<Input1, Input2>, Pair<Any?, TimeMark?>> = mutableMapOf()

    private val locks: MutableMap<Pair<Input1, Input2>, Any> = mutableMapOf()

    // One lock per input combination, so that different inputs can be computed at the same time.
    private fun lockFor(input1: Input1, input2: Input2): Any = synchronized(this) {
        // Lookup and creation run under this, so equal input pairs always share one lock; entries
        // are never removed.
        locks.getOrPut(input1 to input2) { Any() }
    }

    override fun invoke(input1: Input1, input2: Input2): Result = synchronized(lockFor(input1, input2)) {
        // A missing entry reads as Uninitialized with no expiry, so the first call always
        // computes.
        var (value, expiry) = synchronized(this) { cache[input1 to input2] } ?: (Uninitialized to null)

        if (value == Uninitialized || expiry == null || expiry.hasPassedNow()) {
            value = function(input1, input2)
            synchronized(this) { cache[input1 to input2] = value to TimeSource.Monotonic.markNow() + validFor }
        }

        @Suppress("UNCHECKED_CAST")
        value as Result
    }
}
