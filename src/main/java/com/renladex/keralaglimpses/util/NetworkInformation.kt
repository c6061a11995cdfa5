/*
 * Tells callers whether the device has a connected network.
 */
package com.renladex.keralaglimpses.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkInformation {

    /**
     * True when the ConnectivityManager reports a connected network.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo, as when no network is active, gives false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
