package app.memo

/**
 * Calls function once, on the first invocation, and returns that result ever after.
 */
class MemoFunction0<Result>(private val function: () -> Result) : () -> Result {

    @Volatile
    private var value: Any? = Uninitialized

    @Synchronized
    override fun invoke(): Result {
        if (value == Uninitialized) {
            value = function()
        }

        @Suppress("UNCHECKED_CAST")
        return value as Result
    }
}
