/*
 * Immutable value holding a result plus an optional cancel handler, cancellation callback,
 * idempotentResume value and cause.
 */
package app.coroutine

data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: II1ii1l_2? = null,
    @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
) {}
