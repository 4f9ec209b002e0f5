/*
 * Looks up ConnectivityManager and checks the active network's state; no active network (null) and
 * one not yet connected both give false.
 */
package com.bradaza.assistant.kotlin.function

import android.content.Context
import android.net.ConnectivityManager

/**
 * True while the phone has a connected network.
 */
@Suppress("DEPRECATION")
fun netWorkActive(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}
