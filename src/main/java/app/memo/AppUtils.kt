package app.memo

/**
 * Listener of [RateTracker]: told the running total and the last window when a window closes.
 */
fun interface AppUtils {
    fun onRelease(current: Snapshot, previous: Snapshot)
}
