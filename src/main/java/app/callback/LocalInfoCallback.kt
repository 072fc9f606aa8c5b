/*
 * Delivers parsed LocalInfo on success, or a bare onError on failure.
 */
package app.callback

import com.talrolor.free.vpn.data.LocalInfo

interface LocalInfoCallback {
    fun onLocalInfo(localInfo: LocalInfo)
    fun onError()
}
