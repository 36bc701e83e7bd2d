package app.analytics

import androidx.annotation.RestrictTo
import kotlin.time.Duration
import kotlin.time.TimeMark

// One completed run kept by AnalyticsStore.trackRecord: when it started, how long it took and the
// id it completed with.
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public data class EventRecord(
    val toroShortKey: TimeMark,
    val dated: Duration,
    val reference: String?
)
