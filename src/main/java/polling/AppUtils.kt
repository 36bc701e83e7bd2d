package polling

/**
 * State of a polling run shown by [PollingUiState].
 */
enum class AppUtils {
    Active,
}
