package app.memo

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MemoizedFunction3<Input1, Input2, Result>(
    private val f: suspend (Input1, Input2) -> Result
) {
    private val mutex = Mutex()

    @Volatile
    private var value: Any? = Uninitialized

    // The first call computes the result; every later call returns it, whatever the inputs.
    fun memoize(): suspend (Input1, Input2) -> Result = { input1: Input1, input2: Input2 ->
        mutex.withLock {
            // The mutex makes concurrent first calls run f once, and the sentinel lets a null
            // result stay cached.
            if (value == Uninitialized)
                value = f(input1, input2)
            value as Result
        }
    }
    private object Uninitialized
}
