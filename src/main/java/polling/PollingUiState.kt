/*
 * Holds remaining polling time, a string-resource label, and a state defaulting to Active.
 */
package polling

import androidx.annotation.StringRes
import kotlin.time.Duration

data class PollingUiState(
    val durationRemaining: Duration,
    @StringRes val ctaText: Int,
    val pollingState: AppUtils = AppUtils.Active
)
