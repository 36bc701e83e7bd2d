package app.memo

import kotlin.time.Duration
import kotlin.time.DurationUnit

/**
 * A tick count over the time it took; [prepare] works out the rate, so it needs a non-zero duration.
 */
class Snapshot(val count: Long, private val elapsed: Duration) {
    var perSecond: Double = 0.0
        private set

    fun duration(): Duration = elapsed

    fun prepare() {
        perSecond = count / elapsed.toDouble(DurationUnit.SECONDS)
    }
}
