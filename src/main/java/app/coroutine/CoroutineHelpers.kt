/*
 * Gathers coroutine helpers and small View scroll checks. runCoroutine and runUndispatched start a
 * suspend block on the caller's thread and turn its immediate outcome into a return value, a
 * thrown cause or COROUTINE_SUSPENDED. resumeCoroutine passes a DispatchedTask's stored state to a
 * continuation, optionally with thread context elements installed around the call. async merges
 * contexts and picks a coroutine type by start mode. The scroll helpers share one offset-and-range
 * test for i111tiiti_2 views and use the platform checks for all other views.
 */
package app.coroutine

import Lli1ttll.i111tiiti_2
import android.view.View
import coroutinecore.ActiveCoroutine
import coroutinecore.CompletedExceptionally
import coroutinecore.CoroutineExceptionUtils
import coroutinecore.DispatchedTask
import coroutinecore.LazyCoroutine
import coroutinecore.UNDISPATCHED_MARK
import coroutinecore.startUndispatchedCompletion
import coroutinecore.unwrapState
import coroutineinternal.DispatchedContinuation
import coroutineinternal.NO_THREAD_ELEMENTS
import coroutineinternal.ScopeCoroutine
import coroutineinternal.restoreThreadContext
import coroutineinternal.updateThreadContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers

/** Runs a suspend block inside a fresh ScopeCoroutine and returns its result. */
suspend fun <R> runCoroutine(block: suspend CoroutineScope.() -> R): R =
    suspendCoroutineUninterceptedOrReturn { cont ->
        ScopeCoroutine(cont.context, cont).let { co ->
            runUndispatched(co, co, block)
        }
    }

/**
 * Only modes 1 and 2 return true; any other value, including 0, returns false.
 */
fun Int.isCancellableMode(): Boolean = this == 1 || this == 2

/**
 * takeState is read once, and the result is Result.failure when getExceptionalResult finds a
 * cause, otherwise Result.success. When index is true, Queue must be a DispatchedContinuation, or
 * the cast throws ClassCastException.
 */
fun <T> DispatchedTask<T>.resumeCoroutine(Queue: Continuation<T>, index: Boolean) {
    val proposed = this.takeState()
    val result = this.getExceptionalResult(proposed)
    val state = result?.let { Result.failure<T>(it) }
        ?: Result.success<T>(this.getSuccessfulResult(proposed))
    // The true path resumes the inner continuation directly, with its thread context elements set
    // for the duration of the call.
    if (index) {
        val context = Queue as DispatchedContinuation<T>
        val continuation = context.continuation
        val recyclableHandle = context.countOrElement
        val coroutineContext = continuation.context
        val oldValue = updateThreadContext(coroutineContext, recyclableHandle)
        // A completion snapshot is only taken when updateThreadContext installed elements; with no
        // snapshot, the restore below always runs.
        val snapshot = if (oldValue !== NO_THREAD_ELEMENTS) {
            startUndispatchedCompletion(continuation, coroutineContext, oldValue)
        } else null
        try {
            continuation.resumeWith(state)
        } finally {
            // Runs in finally, so thread context is put back even if resumeWith throws; with a
            // snapshot, it runs only when the snapshot allows it.
            if (snapshot == null || snapshot.restoreThreadContext()) {
                restoreThreadContext(coroutineContext, oldValue)
            }
        }
    } else {
        Queue.resumeWith(state)
    }
}

/**
 * A negative direction checks toward the start, left or up; a positive one checks toward the end,
 * right or down.
 */
fun View.canScrollLeft(): Boolean = this.canScrollHorizontallyCompat(-1)
fun View.canScrollUp(): Boolean = this.canScrollVerticallyCompat(-1)
/**
 * A DispatchedContinuation uses its own toString; other values give "text@hexhash", or the class
 * name with the hash if toString throws.
 */
fun Continuation<*>.toDebugString(): String = when (this) {
    is DispatchedContinuation<*> -> this.toString()
    else -> runCatching { "$this@${Integer.toHexString(System.identityHashCode(this))}" }
        .getOrElse { javaClass.name + '@' + Integer.toHexString(System.identityHashCode(this)) }
}

/** Returns true when the view can be scrolled vertically in the given direction. */
fun View.canScrollVerticallyCompat(direction: Int): Boolean {
    // For i111tiiti_2 the answer comes from scroll metrics. For example, offset 0, range 500 and
    // extent 200 give range 300: direction -1 is false because offset is 0, and direction 1 is
    // true because 0 < 299. At offset 299, downward scrolling is false.
    return if (this is i111tiiti_2) {
        val offset = computeVerticalScrollOffset()
        val range = computeVerticalScrollRange() - computeVerticalScrollExtent()
        // Content that fits exactly (range 0) cannot scroll either way.
        if (range == 0) false
        else if (direction < 0) offset > 0
        else offset < range - 1
    } else {
        canScrollVertically(direction)
    }
}

fun View.canScrollDown(): Boolean = this.canScrollVerticallyCompat(1)
fun View.canScrollRight(): Boolean = this.canScrollHorizontallyCompat(1)

/** Returns the simple class name of this object. */
fun Any.simpleNameOf(): String = this::class.java.simpleName

/** Returns true when the view can be scrolled horizontally in the given direction. */
fun View.canScrollHorizontallyCompat(direction: Int): Boolean {
    // Same test as the vertical variant, using horizontal metrics.
    return if (this is i111tiiti_2) {
        val offset = computeHorizontalScrollOffset()
        val range = computeHorizontalScrollRange() - computeHorizontalScrollExtent()
        if (range == 0) false
        else if (direction < 0) offset > 0
        else offset < range - 1
    } else {
        canScrollHorizontally(direction)
    }
}

/**
 * Creates a coroutine that runs the given suspend block. The scope's context is
 * combined with [context], and [Dispatchers.Default] is added when no dispatcher is present.
 */
fun <T> CoroutineScope.async(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    // The scope context comes first and context second, so elements in context replace those of
    // the scope with the same key.
    var merged = this.coroutineContext + context
    // Default is added only when no interceptor is present; the identity check skips the merge
    // when the context is Default itself.
    if (merged !== Dispatchers.Default && merged[ContinuationInterceptor] == null)
        merged += Dispatchers.Default
    // LAZY builds a LazyCoroutine that holds the block; every other start mode builds an
    // ActiveCoroutine.
    val coroutine = if (start == CoroutineStart.LAZY)
        LazyCoroutine(merged, block)
    else
        ActiveCoroutine<T>(merged, true)
    // The coroutine is passed both as the receiver of block and as its completion.
    coroutine.start(start, coroutine, block)
    return coroutine
}

/**
 * Runs the given block undispatched or returns [COROUTINE_SUSPENDED].
 */
fun <T, R> runUndispatched(
    coroutine: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    // A throw during start becomes CompletedExceptionally, so it takes the same completion path as
    // a returned value.
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    // A suspended block passes COROUTINE_SUSPENDED through. Otherwise makeCompletingOnce decides:
    // UNDISPATCHED_MARK also yields COROUTINE_SUSPENDED, an exceptional state rethrows its cause,
    // and any other state is unwrapped and returned.
    if (result !== COROUTINE_SUSPENDED) {
        val state = coroutine.makeCompletingOnce(result)
        return if (state === UNDISPATCHED_MARK) COROUTINE_SUSPENDED
        else if (state is CompletedExceptionally) throw state.cause
        else unwrapState(state)
    }
    return result
}

/** Handles unhandled exceptions in a coroutine context. */
fun CoroutineContext.handleCoroutineException(cause: Throwable) {
    // A handler in the context consumes the exception and ends the call. If the handler throws
    // something other than cause, that is wrapped in a RuntimeException with cause suppressed; if
    // it rethrows cause, cause goes on unchanged. Both this and the no-handler case end in
    // CoroutineExceptionUtils.
    try {
        this[CoroutineExceptionHandler]?.let {
            it.handleException(this, cause)
            return
        }
    } catch (t: Throwable) {
        val error = if (cause !== t) {
            RuntimeException("Exception while trying to handle coroutine exception", t).apply { addSuppressed(cause) }
        } else cause
        CoroutineExceptionUtils.handleCoroutineException(this, error)
        return
    }
    CoroutineExceptionUtils.handleCoroutineException(this, cause)
}

/** Returns the hex identity hash code of the given object. */
fun Any.identityHashHex(): String = Integer.toHexString(System.identityHashCode(this))
