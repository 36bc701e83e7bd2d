/*
 * Holds aggregated execution counts and durations for a repeating task, and derives the mean CPU
 * time per execution.
 */
package app.analytics

import androidx.annotation.RestrictTo
import kotlin.time.Duration
import kotlin.time.TimeMark

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public data class RepeatingTaskStats(
    val executions: Int,
    val startedAt: TimeMark,
    val totalDuration: Duration,
    val totalCpuDuration: Duration,
    val minimumDuration: Duration,
    val maximumDuration: Duration
)
{
    public val averageCpuDuration: Duration
        get() {
            // For example, 300 ms of total CPU time over 3 executions gives 100 ms.
            return totalCpuDuration / executions
        }
}
