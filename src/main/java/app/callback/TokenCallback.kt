/*
 * Signals success or failure with no payload; TokenSuccessListener and TokenErrorListener call it.
 */
package app.callback

interface TokenCallback {
    fun onSuccess()
    fun onFail()
}
