/*
 * Memoizes a two-argument function by the Pair of its inputs, without expiry. Each call holds its
 * inputs' lock from lockFor while checking the cache and, on a miss, computing and storing, so
 * concurrent equal calls compute once.
 */
package app.memo

import java.util.concurrent.ConcurrentHashMap

class MemoFunction2<Input1, Input2, Result : Any>(
    private val function: (Input1, Input2) -> Result
) : (Input1, Input2) -> Result {

    private val cache: MutableMap<Pair<Input1, Input2>, Result> = ConcurrentHashMap()

    private val locks: MutableMap<Pair<Input1, Input2>, Any> = mutableMapOf()

    // One lock per input combination, so that different inputs can be computed at the same time.
    fun lockFor(input1: Input1, input2: Input2): Any = synchronized(this) {
        locks.getOrPut(input1 to input2) { Any() }
    }

    override fun invoke(input1: Input1, input2: Input2): Result = synchronized(lockFor(input1, input2)) {
        val result = cache[input1 to input2]

        // Result is non-null, so null means no entry yet.
        if (result == null) {
            function(input1, input2).also { cache[input1 to input2] = it }
        } else {
            result
        }
    }
}
