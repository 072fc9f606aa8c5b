/*
 * Exposes an iterator as a Sequence that hands back that same iterator, wrapped in
 * ConstrainedOnceSequence.
 */
package app.coroutine

fun <T> Iterator<T>.asSequence(): Sequence<T> =
    object : Sequence<T> {
        override fun iterator(): Iterator<T> = this@asSequence
    }.run { if (this !is ConstrainedOnceSequence<*>) ConstrainedOnceSequence<T>(this) else this }
