/*
 * Keeps the result of one suspending computation for a fixed duration. Every loader from
 * createLoader shares one mutex, value and expiry, so concurrent callers queue and reuse one
 * result.
 */
package app.memo

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlin.time.TimeSource

class CachedValue<Result>(private val validFor: Duration, private val f: suspend () -> Result) {
    private val mutex = Mutex()
    @Volatile private var value: Any? = Uninitialized
    private var expiry: TimeMark? = null

    fun createLoader(): suspend () -> Result {
        return suspend {
            mutex.withLock {
                // Reload when nothing is cached yet, no expiry is known or the expiry has passed
                if (value == Uninitialized || expiry?.hasPassedNow() != false) {
                    value = f()
                    // The window is measured from when f finishes, so a slow load does not shorten
                    // it.
                    expiry = TimeSource.Monotonic.markNow() + validFor
                }

                value as Result
            }
        }
    }
}
