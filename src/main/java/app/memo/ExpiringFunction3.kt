package app.memo

import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * Note: all [Input] arguments must provide 'useful' implementations of equals() and hashCode().
 */
class ExpiringFunction3<Input1, Input2, Input3, Result>(
    private val validFor: Duration,
    private val function: (Input1, Input2, Input3) -> Result
) : (Input1, Input2, Input3) -> Result {

    private val cache: MutableMap<Triple<Input1, Input2, Input3>, Pair<Any?, TimeMark?>> = mutableMapOf()

    private val locks: MutableMap<Triple<Input1, Input2, Input3>, Any> = mutableMapOf()

    // One lock per input combination, so that different inputs can be computed at the same time.
    private fun lockFor(input1: Input1, input2: Input2, input3: Input3): Any = synchronized(this) {
        // Lookup and creation run under this, so equal input triples always share one lock object.
        locks.getOrPut(Triple(input1, input2, input3)) { Any() }
    }

    override fun invoke(input1: Input1, input2: Input2, input3: Input3): Result = synchronized(lockFor(input1, input2, input3)) {
        // A missing entry reads as Uninitialized with no expiry, so the first call computes.
        var (value, expiry) = synchronized(this) { cache[Triple(input1, input2, input3)] } ?: (Uninitialized to null)

        if (value == Uninitialized || expiry == null || expiry.hasPassedNow()) {
            value = function(input1, input2, input3)
            // Expiry counts from when function returns; a throw leaves the old entry for a retry.
            synchronized(this) { cache[Triple(input1, input2, input3)] = value to TimeSource.Monotonic.markNow() + validFor }
        }

        @Suppress("UNCHECKED_CAST")
        value as Result
    }
}
