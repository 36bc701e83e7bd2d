/*
 * Keeps process-wide timing statistics and event records in a singleton, with one coroutine mutex
 * guarding each map. Each track method returns a listener whose callback takes a start mark and an
 * optional id, then updates visits, events or records under the matching lock. The snapshot
 * methods block the calling thread and copy state out. refreshSession clears records and events,
 * leaves visits untouched, and issues a new sessionId.
 */
package app.analytics

import androidx.annotation.CheckResult
import androidx.annotation.RestrictTo
import java.util.UUID
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.JvmStatic

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnalyticsStore {

    /**
     * Generated once at object initialization, so it stays fixed for the life of the process,
     * unlike sessionId.
     */
    val uuid: String = UUID.randomUUID().toString()

    private val tag: String = AnalyticsStore::class.java.simpleName

    /**
     * Keyed by name, then by id; a null id is stored under the string "null", so it shares a slot
     * with a literal "null" id.
     */
    private var visits: MutableMap<String, MutableMap<String, RepeatingTaskStats>> = mutableMapOf()
    private var records: MutableMap<String, List<EventRecord>> = mutableMapOf()
    private var events: MutableMap<String, MutableMap<String, RepeatingTaskStats>> = mutableMapOf()

    private val sessionMutex: Mutex = Mutex()
    private val recordsMutex: Mutex = Mutex()
    private val eventsMutex: Mutex = Mutex()
    private val visitsMutex: Mutex = Mutex()

    /**
     * Stays null until refreshSession is first called.
     */
    var sessionId: String? = null
        private set

    // Clears records and events concurrently, each under its own lock.
    private suspend fun clearAll() {
        supervisorScope {
            val lr = async { recordsMutex.withLock {
                records.clear()
            } }
            val le = async { eventsMutex.withLock {
                events.clear()
            } }
            // Both clears are awaited, so when clearAll returns, records and events are empty.
            lr.await()
            le.await()
        }
    }

    // Returns copies of the event and visit statistics merged into one map.
    @JvmStatic
    @CheckResult
    fun snapshotAll(): Map<String, Map<String, RepeatingTaskStats>> = runBlocking {
        // The events lock is taken before the visits lock, and any other code that holds both must
        // use the same order. When a name appears in both maps, the visit entry replaces the event
        // entry because the right side of + wins: events {"a"→x} plus visits {"a"→y} gives
        // {"a"→y}.
        eventsMutex.withLock {
            visitsMutex.withLock {
                (events.toMap().mapValues { (_, m) -> m.toMap() }
                        + visits.toMap().mapValues { (_, m) -> m.toMap() })
            }
        }
    }

    @JvmStatic
    @CheckResult
    fun snapshotRecords(): Map<String, List<EventRecord>> = runBlocking {
        // Only the outer map is copied; the lists are shared, but trackRecord replaces a list
        // rather than mutating it, so a snapshot does not change afterwards.
        recordsMutex.withLock { records.toMap() }
    }

    fun refreshSession() {
        runBlocking {
            // clearAll runs inside sessionMutex, so two refreshes cannot interleave their clears
            // and id assignments.
            sessionMutex.withLock {
                clearAll()
                sessionId = UUID.randomUUID().toString()
            }
        }
    }

    @CheckResult
    fun trackVisit(name: String): ExecutionListener = CompletionHandler { expiry, id ->
        visitsMutex.withLock {
            val key = id ?: "null"
            val veList = visits[name] ?: run {
                mutableMapOf<String, RepeatingTaskStats>().also {
                    visits[name] = it
                }
            }
            val vrs = veList[key]
            // The time elapsed since the given mark. For example, runs of 30 ms and then 10 ms
            // give executions 2, totalCpuDuration 40 ms, minimum 10 ms and maximum 30 ms.
            val lastCpuDuration = expiry.elapsedNow()
            // On the first run, totalDuration is this run's duration. On later runs, it is the
            // time since the first run's start.
            veList[key] = if (vrs == null) RepeatingTaskStats(
                executions = 1,
                startedAt = expiry,
                totalDuration = lastCpuDuration,
                totalCpuDuration = lastCpuDuration,
                minimumDuration = lastCpuDuration,
                maximumDuration = lastCpuDuration
            ) else RepeatingTaskStats(
                executions = vrs.executions + 1,
                startedAt = vrs.startedAt,
                totalDuration = vrs.startedAt.elapsedNow(),
                totalCpuDuration = vrs.totalCpuDuration.plus(lastCpuDuration),
                minimumDuration = minOf(vrs.minimumDuration, lastCpuDuration),
                maximumDuration = maxOf(vrs.maximumDuration, lastCpuDuration)
            )
        }
    }

    /**
     * The same update as trackVisit, but written to events under eventsMutex.
     */
    @CheckResult
    fun trackEvent(name: String): ExecutionListener = CompletionHandler { expiry, id ->
        eventsMutex.withLock {
            val key = id ?: "null"
            val veList = events[name] ?: run {
                mutableMapOf<String, RepeatingTaskStats>().also {
                    events[name] = it
                }
            }
            val vrs = veList[key]
            val lastCpuDuration = expiry.elapsedNow()
            // The first call for a key fixes startedAt, and later calls keep it.
            veList[key] = if (vrs == null) RepeatingTaskStats(
                executions = 1,
                startedAt = expiry,
                totalDuration = lastCpuDuration,
                totalCpuDuration = lastCpuDuration,
                minimumDuration = lastCpuDuration,
                maximumDuration = lastCpuDuration
            ) else RepeatingTaskStats(
                executions = vrs.executions + 1,
                startedAt = vrs.startedAt,
                totalDuration = vrs.startedAt.elapsedNow(),
                totalCpuDuration = vrs.totalCpuDuration.plus(lastCpuDuration),
                minimumDuration = minOf(vrs.minimumDuration, lastCpuDuration),
                maximumDuration = maxOf(vrs.maximumDuration, lastCpuDuration)
            )
        }
    }

    @CheckResult
    fun trackRecord(name: String): ExecutionListener = CompletionHandler { expiry, id ->
        recordsMutex.withLock {
            val erList = records[name]
            val record = EventRecord(
                toroShortKey = expiry,
                dated = expiry.elapsedNow(),
                reference = id
            )
            // A missing list and an empty list are handled alike, each giving a single-element
            // list; otherwise the record is appended to a new list.
            records[name] = if (erList == null || erList.isEmpty()) listOf(record)
            else erList + record
        }
    }
}
