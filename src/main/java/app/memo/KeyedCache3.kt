package app.memo

import kotlin.time.Duration

/**
 * [KeyedCache] for two inputs: each input pair is loaded once per [validFor].
 */
class KeyedCache3<Input1, Input2, Result>(validFor: Duration, f: suspend (Input1, Input2) -> Result) {
    private val cache = KeyedCache<Pair<Input1, Input2>, Result>(validFor) { (input1, input2) -> f(input1, input2) }

    fun createLoader(): suspend (Input1, Input2) -> Result {
        val load = cache.createLoader()
        return { input1, input2 -> load(input1 to input2) }
    }
}
