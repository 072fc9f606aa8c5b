/*
 * Declares a single-method callback that receives one of two statuses, SUCCESS or ERROR.
 */
package com.talrolor.free.vpn.ad

interface OnAdConfigFinish {
    enum class STATUS {
        SUCCESS,
        ERROR,
    }

    fun onFinish(status: STATUS)
}
