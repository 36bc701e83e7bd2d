/*
 * Memoizes a three-argument function by the Triple of its inputs, without expiry. Calls with equal
 * inputs share one lock from lockFor, so the first computes and stores the result and later ones
 * read it, while unequal inputs run in parallel.
 */
package app.memo

import java.util.concurrent.ConcurrentHashMap

class MemoFunction3<Input1, Input2, Input3, Result : Any>(
    private val function: (Input1, Input2, Input3) -> Result
) : (Input1, Input2, Input3) -> Result {

    private val cache: MutableMap<Triple<Input1, Input2, Input3>, Result> = ConcurrentHashMap()

    private val locks: MutableMap<Triple<Input1, Input2, Input3>, Any> = mutableMapOf()

    // One lock per input combination, so that different inputs can be computed at the same time.
    fun lockFor(input1: Input1, input2: Input2, input3: Input3): Any = synchronized(this) {
        locks.getOrPut(Triple(input1, input2, input3)) { Any() }
    }

    override fun invoke(input1: Input1, input2: Input2, input3: Input3): Result = synchronized(lockFor(input1, input2, input3)) {
        val result = cache[Triple(input1, input2, input3)]

        // If the function throws, nothing is stored and the next call retries.
        if (result == null) {
            function(input1, input2, input3).also { cache[Triple(input1, input2, input3)] = it }
        } else {
            result
        }
    }
}
