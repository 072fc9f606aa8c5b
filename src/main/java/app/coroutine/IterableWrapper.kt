/*
 * Adapts the app's Sequence to Iterable, so it works with for-loops and Iterable extensions.
 */
package app.coroutine

class IterableWrapper(val sequence: app.coroutine.Sequence<Any>) : Iterable<Any> {
    override fun iterator(): Iterator<Any> = sequence.iterator()
}
