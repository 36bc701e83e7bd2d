package app.memo

import kotlin.time.Duration

/**
 * [KeyedCache] for three inputs: each input triple is loaded once per [validFor].
 */
class KeyedCache4<Input1, Input2, Input3, Result>(validFor: Duration, f: suspend (Input1, Input2, Input3) -> Result) {
    private val cache = KeyedCache<Triple<Input1, Input2, Input3>, Result>(validFor) { (input1, input2, input3) -> f(input1, input2, input3) }

    fun createLoader(): suspend (Input1, Input2, Input3) -> Result {
        val load = cache.createLoader()
        return { input1, input2, input3 -> load(Triple(input1, input2, input3)) }
    }
}
