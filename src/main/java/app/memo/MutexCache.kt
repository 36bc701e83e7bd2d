/*
 * Caches the first successful result of f per instance; every lambda from createComputation locks
 * the same mutex, so callers wait in turn.
 */
package app.memo

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Lazily computes a value once, guarded by a [kotlinx.coroutines.sync.Mutex].
 */
class MutexCache<out Result>(private val f: suspend () -> Result) {
    
    private val mutex = Mutex()
    
    @Volatile
    private var value: Any? = Uninitialized
    
    fun createComputation(): suspend () -> Result = {
        mutex.withLock {
            if (value == Uninitialized) {
                // If f throws, value stays unset and withLock releases the lock, so the next call
                // runs f again.
                value = f()
            }
            @Suppress("UNCHECKED_CAST")
            value as Result
        }
    }
}
