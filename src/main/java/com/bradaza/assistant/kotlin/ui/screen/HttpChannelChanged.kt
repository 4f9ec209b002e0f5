/*
 * A callback for choosing the HTTP channel by index. It passes that index on to the view model.
 */
package com.bradaza.assistant.kotlin.ui.screen

import com.bradaza.assistant.kotlin.data.HttpChannel
import com.bradaza.assistant.kotlin.viewModel.ver1.LoginViewModel

class HttpChannelChanged(private val loginViewModel: LoginViewModel) : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        // Switching the channel fills in its default port
        when (it) {
            // For example, picking HTTPS sets the port to "443" and clears the port error. An
            // index that matches neither channel leaves the port as it is but still reaches
            // setHttp.
            HttpChannel.HTTP.ordinal -> {
                loginViewModel.port.value = "80"
                loginViewModel.portError.value = false
            }
            HttpChannel.HTTPS.ordinal -> {
                loginViewModel.port.value = "443"
                loginViewModel.portError.value = false
            }
        }
        loginViewModel.setHttp(it)
    }
}
