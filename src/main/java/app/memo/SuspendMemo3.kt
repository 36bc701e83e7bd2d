package app.memo

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * f must not call the memoized function with the same triple: Mutex is not reentrant, so that call
 * would suspend forever.
 */
class SuspendMemo3<Input1, Input2, Input3, Result>(
    private val f: suspend (Input1, Input2, Input3) -> Result
) {
    private val mutex = Mutex()
    private val results = mutableMapOf<Triple<Input1, Input2, Input3>, Result>()
    /**
     * Locks are never removed.
     */
    private val mutexes = mutableMapOf<Triple<Input1, Input2, Input3>, Mutex>()

    private suspend fun mutexFor(key1: Input1, key2: Input2, key3: Input3): Mutex = mutex
        .withLock { mutexes.getOrPut(Triple(key1, key2, key3)) { Mutex() } }

    // Each key triple has its own lock, so concurrent calls for the same triple wait for the first result.
    fun memoize(): suspend (Input1, Input2, Input3) -> Result = { key1, key2, key3 ->
        mutexFor(key1, key2, key3)
            .withLock {
                val key = Triple(key1, key2, key3)
                mutex.withLock { results[key] }
                    ?: f(key1, key2, key3).also { mutex.withLock { results[key] = it } }
            }
    }
}
