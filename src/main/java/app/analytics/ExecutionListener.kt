package app.analytics

import androidx.annotation.RestrictTo
import kotlin.time.TimeMark

// A tracked run: started when the listener is made, reported once it completes.
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ExecutionListener {
    public val startedAt: TimeMark

    public suspend fun complete(error: String?)
}
