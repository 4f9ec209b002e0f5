/*
 * Exposes the network state as Compose State. The first value is read once from netWorkActive, and
 * later values come from a default-network callback registered inside produceState. The callback
 * lives only as long as the producer coroutine, so it is unregistered when the caller leaves
 * composition.
 */
package com.bradaza.assistant.kotlin.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext
import com.bradaza.assistant.kotlin.function.netWorkActive
import kotlinx.coroutines.awaitCancellation

sealed class ConnectionState {
    object Available : ConnectionState()
    object Unavailable : ConnectionState()
}

private fun Context.connectionState(): ConnectionState =
    if (netWorkActive(this)) ConnectionState.Available else ConnectionState.Unavailable

/**
 * The phone's network state, updated while the caller stays in composition.
 */
@Composable
fun connectivityState(): State<ConnectionState> {
    val context = LocalContext.current
    return produceState(initialValue = context.connectionState()) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                value = ConnectionState.Available
            }

            override fun onLost(network: Network) {
                value = ConnectionState.Unavailable
            }
        }
        manager.registerDefaultNetworkCallback(callback)
        try {
            // Suspends until the producer is cancelled when the caller leaves composition; the
            // finally block then unregisters the callback.
            awaitCancellation()
        } finally {
            manager.unregisterNetworkCallback(callback)
        }
    }
}
