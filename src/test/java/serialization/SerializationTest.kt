/*
 * Tests that durations travel in JSON as whole seconds, and the state a new polling screen starts
 * in.
 */
package serialization

import org.junit.Assert.assertEquals
import org.junit.Test
import polling.AppUtils
import polling.PollingUiState
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class SerializationTest {
    @Test
    fun durationsTravelAsWholeSeconds() {
        assertEquals("90", encodeToJsonString(DurationInSecondsSerializer, 90.seconds))
        // 1900 ms encodes as 1, so the fraction is dropped rather than rounded.
        assertEquals("1", encodeToJsonString(DurationInSecondsSerializer, 1900.milliseconds))
        assertEquals(90.seconds, json.decodeFromString(DurationInSecondsSerializer, "90"))
    }

    @Test
    fun pollingStartsActive() {
        assertEquals(AppUtils.Active, PollingUiState(30.seconds, 0).pollingState)
    }
}
