package app.memo

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SuspendMemo2<Input1, Input2, Result>(
    private val f: suspend (Input1, Input2) -> Result
) {

    private val mutex = Mutex()
    /**
     * If f throws, nothing is stored and the next call retries; the lookup also treats a stored null
     * as absent, so null results are recomputed.
     */
    private val results = mutableMapOf<Pair<Input1, Input2>, Result>()
    /**
     * Entries are never removed.
     */
    private val mutexes = mutableMapOf<Pair<Input1, Input2>, Mutex>()

    private suspend fun mutexFor(key1: Input1, key2: Input2): Mutex = mutex
        .withLock { mutexes.getOrPut(Pair(key1, key2)) { Mutex() } }

    // Each key pair has its own lock, so concurrent calls for the same pair wait for the first result.
    fun memoize(): suspend (Input1, Input2) -> Result = { key1: Input1, key2: Input2 ->
        mutexFor(key1, key2)
            .withLock {
                val key = Pair(key1, key2)
                mutex.withLock { results[key] } ?: f(key1, key2).also { r -> mutex.withLock { results[key] = r } }
            }
    }
}
