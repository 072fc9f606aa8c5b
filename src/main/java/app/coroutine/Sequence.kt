/*
 * A minimal local sequence type: anything that can supply an Iterator through the operator
 * function.
 */
package app.coroutine

interface Sequence<out T> {
    operator fun iterator(): Iterator<T>
}
