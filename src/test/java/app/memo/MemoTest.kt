/*
 * Exercises the memoizing helpers. Plain wrappers cache per input or once, and timed variants
 * recompute after their validity window. Suspend variants do not cache a thrown failure, and a
 * rate tracker reports when its window closes. Timing rests on real Thread.sleep calls that
 * overshoot the 100 ms or 50 ms windows.
 */
package app.memo

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import kotlin.time.Duration.Companion.milliseconds

class MemoTest {
    @Test
    fun memoizedFunctionsComputeOncePerInput() {
        var calls = 0
        val square = memoize1 { x: Int -> calls++; x * x }
        val once = memoize0 { calls++; "v" }
        assertEquals(listOf(4, 4, 9), listOf(square(2), square(2), square(3)))
        assertEquals(once(), once())
        // Three calls in all: square for 2 and for 3, plus the single call behind once.
        assertEquals(3, calls)
    }

    @Test
    fun expiringFunctionRecomputesAfterValidity() {
        var calls = 0
        val lookup = memoize2For(100.milliseconds) { a: Int, b: Int -> calls++; a + b }
        // Both calls fall within 100 ms, so only the first computes.
        lookup(1, 2); lookup(1, 2)
        assertEquals(1, calls)
        Thread.sleep(150)
        assertEquals(3, lookup(1, 2))
        assertEquals(2, calls)
    }

    @Test
    fun suspendCachesExpireAndRetryAfterAFailure() = runBlocking {
        var calls = 0
        val load = memoizeSuspend2For(100.milliseconds) { id: String ->
            calls++
            if (calls == 1) error("offline")
            "$id#$calls"
        }
        // The first load throws and the failure is not cached, so the next load computes again as
        // call 2, giving 'a#2'.
        try {
            load("a"); fail()
        } catch (expected: IllegalStateException) {
        }
        assertEquals("a#2", load("a"))
        assertEquals("a#2", load("a"))
        Thread.sleep(150)
        // After the 150 ms sleep the cached 'a#2' has expired, and call 3 runs.
        assertEquals("a#3", load("a"))

        val value = memoizeSuspend1For(100.milliseconds) { calls++ }
        assertEquals(value(), value())
        val pair = memoizeSuspend3For(100.milliseconds) { a: Int, b: Int -> calls++; a * b }
        assertEquals(6, pair(2, 3))
        // Calls stand at 5: three loads, one value and one pair. also reads that count before its
        // block repeats pair(2, 3).
        assertEquals(5, calls.also { pair(2, 3) })
    }

    @Test
    fun suspendMemosKeyByInputOrKeepTheFirstResult() = runBlocking {
        val perKey = memoizeSuspend2Alt { id: Int -> id * 10 }
        assertEquals(listOf(10, 20), listOf(perKey(1), perKey(2)))
        // memoizeSuspend2 keeps the first result whatever the input
        val first = memoizeSuspend2<Int, Int> { this * 10 }
        assertEquals(listOf(10, 10), listOf(1.first(), 2.first()))
        val nullable = memoizeSuspend1 { null as String? }
        assertEquals(null, nullable())
    }

    @Test
    fun rateTrackerReportsWhenTheWindowCloses() = runBlocking {
        val reports = mutableListOf<Pair<Snapshot, Snapshot>>()
        val tracker = RateTracker("test", { current, previous -> reports += current to previous }, 50.milliseconds)
        // Two updates land inside the 50 ms window, so nothing is reported until the third update
        // after the 80 ms sleep.
        tracker.update()
        tracker.update()
        assertTrue(reports.isEmpty())
        Thread.sleep(80)
        tracker.update()
        val (current, previous) = reports.single()
        assertEquals(2, current.count)
        assertEquals(3, previous.count)
        // The window lasted more than 50 ms, so the rate stays below 2 per 0.05 s, that is 40 per
        // second.
        assertTrue(current.perSecond > 0 && current.perSecond < 2 / 0.05)
    }
}
