package app.memo

class MemoFunction1<Input, Result : Any>(
    private val function: (Input) -> Result
) : (Input) -> Result {

    private val cache: MutableMap<Input, Result> = mutableMapOf()

    private val locks: MutableMap<Input, Any> = mutableMapOf()

    // One lock per input, so that different inputs can be computed at the same time.
    fun lockFor(input: Input): Any = synchronized(this) {
        locks.getOrPut(input) { Any() }
    }

    override fun invoke(input: Input): Result = synchronized(lockFor(input)) {
        val result = synchronized(this) { cache[input] }

        // Null means not yet computed; if function throws, nothing is cached.
        if (result == null) {
            function(input).also { synchronized(this) { cache[input] = it } }
        } else {
            result
        }
    }
}
