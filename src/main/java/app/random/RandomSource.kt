/*
 * Turns a java.util.Random supplied by a subclass into IntSource's nextInt.
 */
package app.random

import java.util.Random

abstract class RandomSource : IntSource() {
    override fun nextInt(): Int {
        return random.nextInt()
    }

    abstract val random: Random
}
