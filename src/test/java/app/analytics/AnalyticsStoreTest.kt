/*
 * Checks AnalyticsStore's bookkeeping in one run. Events are counted per id, and a null id is
 * counted under the key "null". Records keep their references in the order they were made.
 */
package app.analytics

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class AnalyticsStoreTest {
    @Test
    fun repeatedRunsAreCountedPerIdAndARefreshKeepsOnlyVisits() = runBlocking {
        AnalyticsStore.trackEvent("share").complete("p1")
        AnalyticsStore.trackEvent("share").complete("p1")
        AnalyticsStore.trackEvent("share").complete(null)
        AnalyticsStore.trackVisit("login").complete("google")
        AnalyticsStore.trackRecord("upload").complete("a")
        AnalyticsStore.trackRecord("upload").complete("b")

        val stats = AnalyticsStore.snapshotAll()
        assertEquals(2, stats.getValue("share").getValue("p1").executions)
        assertEquals(1, stats.getValue("share").getValue("null").executions)
        assertEquals(listOf("a", "b"), AnalyticsStore.snapshotRecords().getValue("upload").map { it.reference })

        AnalyticsStore.refreshSession()
        // After the refresh only the visit tracked as "login" remains; the "share" counts and the
        // "upload" records are both cleared.
        assertEquals(setOf("login"), AnalyticsStore.snapshotAll().keys)
        assertEquals(emptyMap<String, List<EventRecord>>(), AnalyticsStore.snapshotRecords())
    }
}
