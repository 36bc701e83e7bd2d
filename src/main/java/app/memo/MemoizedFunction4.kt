package app.memo

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MemoizedFunction4<Input1, Input2, Input3, Result>(
    private val f: suspend (Input1, Input2, Input3) -> Result
) {
    private val mutex = Mutex()

    @Volatile
    private var value: Any? = Uninitialized

    // The first call computes the result; every later call returns it, whatever the inputs.
    fun memoize(): suspend (Input1, Input2, Input3) -> Result =
        { input1: Input1, input2: Input2, input3: Input3 ->
            mutex.withLock {
                // Checked inside the mutex so concurrent first calls run f once; if f throws,
                // value stays unset and the next call retries.
                if (value == Uninitialized)
                    value = f(input1, input2, input3)
                value as Result
            }
        }
    private object Uninitialized
}
