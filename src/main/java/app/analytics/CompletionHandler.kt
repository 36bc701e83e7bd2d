/*
 * Marks a monotonic start at construction and hands it, with any error, to the callback.
 */
package app.analytics

import androidx.annotation.RestrictTo
import kotlin.time.TimeMark
import kotlin.time.TimeSource

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CompletionHandler(private val onComplete: suspend (startedAt: TimeMark, error: String?) -> Unit) : ExecutionListener
{
    // Fixed at construction, so any time before complete counts.
    override val startedAt: TimeMark = TimeSource.Monotonic.markNow()

    override suspend fun complete(error: String?)
    {
        onComplete(startedAt, error)
    }
}
