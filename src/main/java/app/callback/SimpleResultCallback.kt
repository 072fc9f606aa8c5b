/*
 * Reports a two-valued success or error outcome through onResult.
 */
package app.callback

interface SimpleResultCallback {

    enum class Result {
        SUCCESS,
        ERROR,
    }

    fun onResult(r: Result)
}
