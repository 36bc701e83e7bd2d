/*
 * Serializes a Duration as one long count of whole seconds and reads such a long back into a
 * Duration.
 */
package serialization

import androidx.annotation.RestrictTo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object DurationInSecondsSerializer : KSerializer<Duration> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(serialName = "DurationInSeconds", kind = PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): Duration =
        decoder.decodeLong().seconds

    override fun serialize(encoder: Encoder, value: Duration) {
        // inWholeSeconds truncates toward zero, so 1.9 seconds is written as 1 and decodes to
        // exactly 1 second, dropping the fraction.
        encoder.encodeLong(value.inWholeSeconds)
    }
}
