/*
 * Receives broadcasts through the platform BroadcastReceiver contract, but its handler reads
 * neither the context nor the intent before throwing.
 */
package com.talrolor.free.vpn.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AndroidUtilsReceiver : BroadcastReceiver() {
    // Every broadcast ends in a NullPointerException.
    override fun onReceive(context: Context, intent: Intent?) {
        throw NullPointerException()
    }
}
