/*
 * Steps from first toward last by step and yields last exactly once. If step points away from
 * last, hasNextValue starts false.
 */
package util.range

import kotlin.collections.IntIterator
import java.util.NoSuchElementException

internal class IntRangeIterator(first: Int, val last: Int, val step: Int) : IntIterator() {

    private var hasNextValue = if (step > 0) first <= last else first >= last
    private var next = if (hasNextValue) first else last


    override fun hasNext(): Boolean = hasNextValue

    override fun nextInt(): Int {
        var value = next
        // Example: first 1, last 3, step 1 yields 1, 2, 3, and the next call throws
        // NoSuchElementException.
        if (value == last) {
            if (!hasNextValue) throw  NoSuchElementException()
            hasNextValue = false
        } else {
            next += step
        }
        return value
    }

}
