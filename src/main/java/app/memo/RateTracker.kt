package app.memo

import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import s10.Duration
import s10.Duration2
import s10.Expiry
import s10.ExpiryPolicy
import s10.Snapshot

class RateTracker(
    private val name: String,
    private val listener: AppUtils? = null,
    private val notifyInterval: Duration = Duration2.of(1)
) {
    companion object { val TAG = RateTracker::class.java.simpleName }

    private var lastSnapshot: Expiry? = null
    private var window = ExpiryPolicy.initial()
    /**
     * Starts at -1 so the first update counts 0 and skips the window check; reset restarts it at
     * 0.
     */
    private val ticks = AtomicLong(-1)
    private val sequence = AtomicLong(0)
    private val mutex = Mutex()

    fun sample(): Snapshot {
        val count = ticks.get()
        val duration = lastSnapshot?.duration() ?: Duration.zero()
        return Snapshot(count, duration)
    }

    fun releaseSnapshots(first: Snapshot, second: Snapshot) {

        if (first.duration() != Duration.zero()) {
            first.prepare()
            first.duration().recycle()
        }

        if (second.duration() != Duration.zero()) {
            second.prepare()
            second.duration().recycle()
        }
    }

    fun reset() {
        sequence.set(0L)
        lastSnapshot = null
        window = ExpiryPolicy.initial()
        ticks.set(0L)
    }

    // Counts a tick and notifies the listener once the current window has lasted longer than notifyInterval.
    suspend fun update() {
        val tickCount = ticks.incrementAndGet()
        val seq = sequence.incrementAndGet()
        // Copied before locking; the check and the previous snapshot both use this window even if
        // another caller replaces it.
        val localWindow = window
        var notifyNow = false

        if (tickCount > 0) {
            mutex.withLock {
                if (localWindow.duration() > notifyInterval) {
                    notifyNow = true
                    window = ExpiryPolicy.initial()
                }
            }
        }

        // Kept across updates until reset clears it.
        val snapshotMark = lastSnapshot ?: ExpiryPolicy.initial()
        lastSnapshot = snapshotMark

        if (notifyNow) {
            val current = Snapshot(tickCount, snapshotMark.duration())
            val previous = Snapshot(seq, localWindow.duration())
            releaseSnapshots(current, previous)
            listener?.onRelease(current, previous)
            // Restarts the count so the next previous snapshot covers only updates since this
            // notification.
            sequence.set(0L)
        }
    }
}
