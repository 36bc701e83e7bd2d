package app.memo

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MemoizedFunction2<Input, Result>(
    private val f: suspend (Input) -> Result
) {
    private val mutex = Mutex()

    @Volatile
    private var value: Any? = Uninitialized

    // The first call computes the result; every later call returns it, whatever the input.
    fun memoize(): suspend (Input) -> Result = { input: Input ->
        mutex.withLock {
            if (value == Uninitialized)
                value = f(input)
            value as Result
        }
    }
    private object Uninitialized
}
