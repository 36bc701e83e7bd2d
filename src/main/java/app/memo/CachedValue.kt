package app.memo

import app.time.Duration
import app.time.Expiry
import app.time.ExpiryPolicy
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Sentinel rather than null, so a null result still counts as cached.
 */
class CachedValue<Result>(private val validFor: Duration, private val f: suspend () -> Result) {
    private val mutex = Mutex()
    @Volatile private var value: Any? = Uninitialized
    private var expiry: Expiry? = null

    fun createLoader(): suspend () -> Result {
        return suspend {
            // Held across f(), so concurrent callers share one load; a throwing f() stores
            // nothing.
            mutex.withLock {
                // Reload when nothing is cached yet, no expiry is known or the expiry has passed
                if (value == Uninitialized || expiry?.hasPassed() != false) {
                    value = f()
                    expiry = ExpiryPolicy.getDefault().expiryAfter(validFor)
                }

                value as Result
            }
        }
    }
}
