/*
 * Lazily created, process-wide singleton whose mutable positions list records the ad positions the
 * current config shows.
 */
package app.ads

open class PositionTracker {
    var positions = ArrayList<Int>()

    companion object {
        @Volatile
        private var instance: PositionTracker? = null

        fun getInstance(): PositionTracker {
            return instance ?: synchronized(this) {
                instance ?: PositionTracker().also { instance = it }
            }
        }

    }
}
