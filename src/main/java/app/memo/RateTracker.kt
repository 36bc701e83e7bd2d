/*
 * Counts ticks and, once a window outlasts notifyInterval, hands two snapshots to the listener.
 * update() captures the window, and only a caller that still sees that window under the mutex
 * swaps it, so one caller per window notifies. sample() reads without the lock, and reset()
 * restarts the counters and the window.
 */
package app.memo

import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeMark
import kotlin.time.TimeSource

class RateTracker(
    private val name: String,
    private val listener: AppUtils? = null,
    private val notifyInterval: Duration = 1.seconds
) {
    companion object { val TAG = RateTracker::class.java.simpleName }

    private var lastSnapshot: TimeMark? = null
    private var window = TimeSource.Monotonic.markNow()
    /**
     * Starts at -1, so the first update() yields 0 and skips the window check; after reset(), the
     * first update yields 1.
     */
    private val ticks = AtomicLong(-1)
    private val sequence = AtomicLong(0)
    private val mutex = Mutex()

    fun sample(): Snapshot {
        val count = ticks.get()
        val duration = lastSnapshot?.elapsedNow() ?: Duration.ZERO
        return Snapshot(count, duration)
    }

    fun releaseSnapshots(first: Snapshot, second: Snapshot) {

        if (first.duration() != Duration.ZERO) {
            first.prepare()
        }

        if (second.duration() != Duration.ZERO) {
            second.prepare()
        }
    }

    fun reset() {
        sequence.set(0L)
        lastSnapshot = null
        window = TimeSource.Monotonic.markNow()
        ticks.set(0L)
    }

    // Counts a tick and notifies the listener once the current window has lasted longer than notifyInterval.
    suspend fun update() {
        val tickCount = ticks.incrementAndGet()
        val seq = sequence.incrementAndGet()
        val localWindow = window
        var notifyNow = false

        if (tickCount > 0) {
            mutex.withLock {
                if (window == localWindow && localWindow.elapsedNow() > notifyInterval) {
                    notifyNow = true
                    window = TimeSource.Monotonic.markNow()
                }
            }
        }

        // Set once and then kept, so current durations run from the first update since
        // construction or reset.
        val snapshotMark = lastSnapshot ?: TimeSource.Monotonic.markNow()
        lastSnapshot = snapshotMark

        if (notifyNow) {
            val current = Snapshot(tickCount, snapshotMark.elapsedNow())
            // Pairs the ticks counted since the last notification with the old window's age.
            val previous = Snapshot(seq, localWindow.elapsedNow())
            releaseSnapshots(current, previous)
            listener?.onRelease(current, previous)
            sequence.set(0L)
        }
    }
}
