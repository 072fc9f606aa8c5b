/*
 * Returns the calling thread's ThreadLocalRandom on every access, so each thread gets its own
 * generator.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Supplies the current thread's [ThreadLocalRandom].
 */
class ThreadLocalRandomProvider : RandomSource() {
    override val random: Random
        get() = ThreadLocalRandom.current()
}
