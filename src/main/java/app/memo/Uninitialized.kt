package app.memo

/**
 * Marks a cache slot that holds no value yet, so that a cached null stays distinguishable.
 */
internal object Uninitialized
