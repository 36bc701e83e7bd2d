package app.memo

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SuspendMemo1<Input, Result>(private val f: suspend (Input) -> Result) {

    private val mutex = Mutex()
    private val results = mutableMapOf<Input, Result>()
    private val mutexes = mutableMapOf<Input, Mutex>()

    /**
     * The shared lock covers only map lookups and updates and is released before f runs, so a slow f does not
     * hold up other keys.
     */
    private suspend fun mutexFor(key: Input): Mutex = mutex
        .withLock { mutexes.getOrPut(key) { Mutex() } }

    // Each key has its own lock, so concurrent calls for the same key wait for the first result.
    fun memoize(): suspend (Input) -> Result = { key1 ->
        mutexFor(key1)
            .withLock {
                mutex.withLock { results[key1] }
                    ?: f(key1).also { r -> mutex.withLock { results[key1] = r } }
            }
    }
}
