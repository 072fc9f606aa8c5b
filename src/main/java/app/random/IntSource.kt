package app.random


import java.io.Serializable

abstract class IntSource {
    abstract fun nextInt(): Int

    /**
     * The companion is itself an IntSource backed by Kotlin's default Random, so
     * IntSource.nextInt() needs no instance.
     */
    companion object : IntSource(), Serializable {
        private val SOURCE = kotlin.random.Random
            get() = field

        override fun nextInt(): Int {
            return SOURCE.nextInt()
        }

        // Serializes as a marker that resolves back to this shared instance
        private fun writeReplace(): Any = SerializedForm

        object SerializedForm : Serializable {
            private const val serialVersionUID = 0L

            /**
             * Returns the companion, so deserialization yields the same shared object.
             */
            private fun readResolve(): Any = IntSource
        }
    }
}
