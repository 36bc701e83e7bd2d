/*
 * Keeps the result of a suspending function separately for each input, for a fixed duration. The
 * shared mutex guards both maps only briefly. The per-input mutex from mutexFor serializes work
 * for one key, so f runs at most once at a time per input, and callers for that input reuse its
 * result until it expires.
 */
package app.memo

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlin.time.TimeSource

class KeyedCache<Input, Result>(private val validFor: Duration, private val f: suspend (Input) -> Result) {
    private val mutex = Mutex()
    private val results = LinkedHashMap<Input, Pair<Any?, TimeMark?>>()
    private val mutexes = LinkedHashMap<Input, Mutex>()

    // One lock per input, so loads for different inputs do not wait on each other
    private suspend fun mutexFor(input: Input): Mutex {
        mutex.withLock {
            return mutexes.getOrPut(input) { Mutex() }
        }
    }

    fun createLoader(): suspend (Input) -> Result {
        return { input ->
            val mutexForInput = mutexFor(input)
            mutexForInput.withLock {
                val (value, expiry) = mutex.withLock { results.getOrElse(input) { Uninitialized to null } }
                val isValid = value != Uninitialized && expiry != null && !expiry.hasPassedNow()

                if (isValid) {
                    value as Result
                } else {
                    // If f throws, nothing is stored, so the next call for this input retries the
                    // load.
                    val loaded = f(input)
                    mutex.withLock { results[input] = loaded to TimeSource.Monotonic.markNow() + validFor }
                    loaded
                }
            }
        }
    }
}
