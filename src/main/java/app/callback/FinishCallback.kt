/*
 * Reports an outcome, one of four result values, through onFinish.
 */
package app.callback

interface FinishCallback {

    enum class Result {
        SUCCESS,
        FAILED,
        FINISH,
        NONE
    }

    fun onFinish(result: Result)
}
