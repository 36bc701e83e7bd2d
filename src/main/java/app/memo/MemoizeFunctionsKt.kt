/*
 * Wraps plain and suspend functions of zero to three arguments in caching objects and hands them
 * back as functions of the same type. Each builder passes f straight to a constructor; the suspend
 * builders then call memoize, createComputation or createLoader on that object to get the lambda
 * they return. The For builders also pass validFor to the constructor, and each Ext form builds
 * the same object from its receiver. Nothing is kept at file level, and every call makes a new
 * wrapper.
 */
package app.memo

import kotlin.time.Duration

// ─── memoize0..3 / memoizeSuspend1: memoization without expiry ──────────────

fun <Result> memoize0(f: () -> Result): () -> Result = MemoFunction0(f)

/**
 * Each call builds a new MemoFunction1, so results are shared only through the returned
 * function and never between two memoize1 calls on the same f.
 */
fun <Input, Result : Any> memoize1(f: (Input) -> Result): (Input) -> Result = MemoFunction1(f)

/**
 * Unlike memoize0, memoize1 to memoize3 bound Result to Any, so a function that can return null
 * does not compile here; the For builders and the suspend builders carry no such bound.
 */
fun <Input1, Input2, Result : Any> memoize2(
    f: (Input1, Input2) -> Result,
): (Input1, Input2) -> Result = MemoFunction2(f)

fun <Input1, Input2, Input3, Result : Any> memoize3(
    f: (Input1, Input2, Input3) -> Result,
): (Input1, Input2, Input3) -> Result = MemoFunction3(f)

/**
 * Suspend builders are numbered one above the plain ones: memoizeSuspend1 wraps a no-argument
 * function, like memoize0, and memoizeSuspend2 wraps one argument, like memoize1. The lambda comes
 * from MutexCache, so every call through it waits on that instance's single mutex.
 */
fun <Result> memoizeSuspend1(f: suspend () -> Result): suspend () -> Result =
    MutexCache(f).createComputation()

// ─── memoizeSuspend2..4: suspend memoization (1 to 3 params) ────────────────

fun <Input, Result> memoizeSuspend2(f: suspend Input.() -> Result): suspend Input.() -> Result =
    MemoizedFunction2(f).memoize()

/**
 * memoizeSuspend2 to memoizeSuspend4 take f with its first argument as receiver, so the result is
 * called as input.g(), or x.g(y, z) for memoizeSuspend4; the Alt and For suspend builders take
 * every argument as a plain parameter.
 */
fun <Input1, Input2, Result> memoizeSuspend3(f: suspend Input1.(Input2) -> Result): suspend Input1.(Input2) -> Result =
    MemoizedFunction3(f).memoize()

fun <Input1, Input2, Input3, Result> memoizeSuspend4(f: suspend Input1.(Input2, Input3) -> Result): suspend Input1.(Input2, Input3) -> Result =
    MemoizedFunction4(f).memoize()

// Extension forms
fun <Result> (() -> Result).memoize0Ext(): () -> Result = MemoFunction0(this)

/**
 * Each Ext form passes its receiver as f to the same constructor its non-extension form uses, so
 * f.memoize1Ext() and memoize1(f) build the same kind of wrapper.
 */
fun <Input, Result : Any> ((Input) -> Result).memoize1Ext(): (Input) -> Result = MemoFunction1(this)

fun <Input1, Input2, Result : Any> ((Input1, Input2) -> Result)
    .memoize2Ext(): (Input1, Input2) -> Result = MemoFunction2(this)

fun <Input1, Input2, Input3, Result : Any> ((Input1, Input2, Input3) -> Result)
    .memoize3Ext(): (Input1, Input2, Input3) -> Result = MemoFunction3(this)

/**
 * The suspend Ext forms also call the same method on the wrapper as their non-extension forms, so
 * the returned lambdas match.
 */
fun <Result> (suspend () -> Result).memoizeSuspend1Ext(): suspend () -> Result =
    MutexCache(this).createComputation()

fun <Input, Result> (suspend Input.() -> Result).memoizeSuspend2Ext(): suspend Input.() -> Result =
    MemoizedFunction2(this).memoize()

fun <Input1, Input2, Result> (suspend Input1.(Input2) -> Result).memoizeSuspend3Ext(): suspend Input1.(Input2) -> Result =
    MemoizedFunction3(this).memoize()

fun <Input1, Input2, Input3, Result> (suspend Input1.(Input2, Input3) -> Result).memoizeSuspend4Ext(): suspend Input1.(Input2, Input3) -> Result =
    MemoizedFunction4(this).memoize()

// ─── memoize0For / For Ext: time-based expiry (0 params) ────────────────────

fun <Result> memoize0For(validFor: Duration, f: () -> Result): () -> Result =
    ExpiringLazy(validFor, f)


/**
 * validFor comes before f in the For builders so f can follow as a trailing lambda, as in
 * memoize0For(duration) { ... }; the Ext forms take only validFor because the receiver is f.
 */
fun <Result> (() -> Result).memoize0ForExt(validFor: Duration): () -> Result =
    ExpiringLazy(validFor, this)

// ─── memoize1For / For Ext: time-based expiry (1 param) ─────────────────────

fun <Input, Result> memoize1For(
    validFor: Duration,
    f: (Input) -> Result,
): (Input) -> Result = ExpiringFunction1(validFor, f)


fun <Input, Result> ((Input) -> Result).memoize1ForExt(
    validFor: Duration,
): (Input) -> Result = ExpiringFunction1(validFor, this)

// ─── memoize2For / For Ext: time-based expiry (2 params) ────────────────────

fun <Input1, Input2, Result> memoize2For(
    validFor: Duration,
    f: (Input1, Input2) -> Result,
): (Input1, Input2) -> Result = ExpiringFunction2(validFor, f)


fun <Input1, Input2, Result> ((Input1, Input2) -> Result).memoize2ForExt(
    validFor: Duration,
): (Input1, Input2) -> Result = ExpiringFunction2(validFor, this)

// ─── memoize3For / For Ext: time-based expiry (3 params) ────────────────────

fun <Input1, Input2, Input3, Result> memoize3For(
    validFor: Duration,
    f: (Input1, Input2, Input3) -> Result,
): (Input1, Input2, Input3) -> Result = ExpiringFunction3(validFor, f)


fun <Input1, Input2, Input3, Result> ((Input1, Input2, Input3) -> Result)
    .memoize3ForExt(
        validFor: Duration,
    ): (Input1, Input2, Input3) -> Result = ExpiringFunction3(validFor, this)

// ─── memoizeSuspend1For / For Ext: suspend with expiry (0 params) ────────────

fun <Result> memoizeSuspend1For(
    validFor: Duration,
    f: suspend () -> Result,
): suspend () -> Result = CachedValue(validFor, f).createLoader()


/**
 * memoizeSuspend1For wraps a no-argument function, like memoize0For, and memoizeSuspend2For to
 * memoizeSuspend4For wrap one to three arguments, like memoize1For to memoize3For.
 */
fun <Result> (suspend () -> Result).memoizeSuspend1ForExt(
    validFor: Duration,
): suspend () -> Result = CachedValue(validFor, this).createLoader()

// ─── memoizeSuspend2For / For Ext: suspend with expiry (1 param) ─────────────

fun <Input, Result> memoizeSuspend2For(
    validFor: Duration,
    f: suspend (Input) -> Result,
): suspend (Input) -> Result = KeyedCache(validFor, f).createLoader()


fun <Input, Result> (suspend (Input) -> Result).memoizeSuspend2ForExt(
    validFor: Duration,
): suspend (Input) -> Result = KeyedCache(validFor, this).createLoader()

// ─── memoizeSuspend3For / For Ext: suspend with expiry (2 params) ────────────

fun <Input1, Input2, Result> memoizeSuspend3For(
    validFor: Duration,
    f: suspend (Input1, Input2) -> Result,
): suspend (Input1, Input2) -> Result = KeyedCache3(validFor, f).createLoader()


/**
 * KeyedCache3 serves two arguments and KeyedCache4 three, so their digits follow the suspend
 * builder names, not the parameter count.
 */
fun <Input1, Input2, Result> (suspend (Input1, Input2) -> Result)
    .memoizeSuspend3ForExt(
        validFor: Duration,
    ): suspend (Input1, Input2) -> Result = KeyedCache3(validFor, this).createLoader()

// ─── memoizeSuspend4For / For Ext: suspend with expiry (3 params) ────────────

fun <Input1, Input2, Input3, Result> memoizeSuspend4For(
    validFor: Duration,
    f: suspend (Input1, Input2, Input3) -> Result,
): suspend (Input1, Input2, Input3) -> Result = KeyedCache4(validFor, f).createLoader()


fun <Input1, Input2, Input3, Result> (suspend (Input1, Input2, Input3) -> Result)
    .memoizeSuspend4ForExt(
        validFor: Duration,
    ): suspend (Input1, Input2, Input3) -> Result = KeyedCache4(validFor, this).createLoader()

// ─── memoize*Alt: alternative forms ──────────────────────────────────────────

fun <Result> memoize0Alt(f: () -> Result): () -> Result = MemoFunction0(f)


/**
 * memoize0Alt and memoize0ExtensionAlt build MemoFunction0 just as memoize0 and memoize0Ext do.
 */
fun <Result> (() -> Result).memoize0ExtensionAlt(): () -> Result =
    MemoFunction0(this)

/**
 * The Alt forms build MemoFunction1 to MemoFunction3, as memoize1 to memoize3 do, with the same
 * signatures.
 */
fun <Input, Result : Any> memoize1Alt(f: (Input) -> Result): (Input) -> Result =
    MemoFunction1(f)


fun <Input, Result : Any> ((Input) -> Result).memoize1ExtensionAlt(): (Input) -> Result =
    MemoFunction1(this)

fun <Input1, Input2, Result : Any> memoize2Alt(
    f: (Input1, Input2) -> Result,
): (Input1, Input2) -> Result = MemoFunction2(f)


fun <Input1, Input2, Result : Any> ((Input1, Input2) -> Result)
    .memoize2ExtensionAlt(): (Input1, Input2) -> Result = MemoFunction2(this)

fun <Input1, Input2, Input3, Result : Any> memoize3Alt(
    f: (Input1, Input2, Input3) -> Result,
): (Input1, Input2, Input3) -> Result = MemoFunction3(f)


fun <Input1, Input2, Input3, Result : Any> ((Input1, Input2, Input3) -> Result)
    .memoize3ExtensionAlt(): (Input1, Input2, Input3) -> Result = MemoFunction3(this)

/**
 * memoizeSuspend1Alt and its extension form build MutexCache exactly as memoizeSuspend1 does, so
 * they get the same single-mutex lambda.
 */
fun <Result> memoizeSuspend1Alt(f: suspend () -> Result): suspend () -> Result =
    MutexCache(f).createComputation()


fun <Result> (suspend () -> Result).memoizeSuspend1ExtensionAlt(): suspend () -> Result =
    MutexCache(this).createComputation()

/**
 * The Alt suspend builders with arguments use SuspendMemo1 to SuspendMemo3 instead of
 * MemoizedFunction2 to MemoizedFunction4 and take plain parameters, so memoizeSuspend2Alt(f) is
 * called as g(input), not input.g().
 */
fun <Input, Result> memoizeSuspend2Alt(f: suspend (Input) -> Result): suspend (Input) -> Result =
    SuspendMemo1(f).memoize()


fun <Input, Result> (suspend (Input) -> Result).memoizeSuspend2ExtensionAlt(): suspend (Input) -> Result =
    SuspendMemo1(this).memoize()

fun <Input1, Input2, Result> memoizeSuspend3Alt(
    f: suspend (Input1, Input2) -> Result,
): suspend (Input1, Input2) -> Result = SuspendMemo2(f).memoize()


fun <Input1, Input2, Result> (suspend (Input1, Input2) -> Result)
    .memoizeSuspend3ExtensionAlt(): suspend (Input1, Input2) -> Result = SuspendMemo2(this).memoize()

/**
 * SuspendMemo digits match the parameter count, while MemoizedFunction2 to MemoizedFunction4 count
 * one above it.
 */
fun <Input1, Input2, Input3, Result> memoizeSuspend4Alt(
    f: suspend (Input1, Input2, Input3) -> Result,
): suspend (Input1, Input2, Input3) -> Result = SuspendMemo3(f).memoize()


/**
 * Each call constructs a fresh SuspendMemo3, so no wrapper is shared between two calls on the same
 * f.
 */
fun <Input1, Input2, Input3, Result> (suspend (Input1, Input2, Input3) -> Result)
    .memoizeSuspend4ExtensionAlt(): suspend (Input1, Input2, Input3) -> Result = SuspendMemo3(this).memoize()
