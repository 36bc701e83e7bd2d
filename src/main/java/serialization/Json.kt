/*
 * Shared Json setup: it ignores unknown keys, accepts lenient input and writes default-valued
 * properties; encodeToJsonString encodes any value with that setup.
 */
@file:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)

package serialization

import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

@VisibleForTesting
internal val json = Json {
    ignoreUnknownKeys = true
    isLenient = true
    encodeDefaults = true
}

fun <T> encodeToJsonString(serializer: SerializationStrategy<T>, value: T): String =
    json.encodeToString(serializer, value)
