/*
 * Reports an optional id and URL with one of three link results.
 */
package app.callback

interface LinkResultCallback {

    enum class Result {
        SUCCESS,
        LINKERROR,
        FILENULLERROR
    }

    fun onResult(id: Int?, url: String?, result: Result)
}
