/*
 * A no-argument callback that asks the view model to set the account, but only while the network
 * is active. Otherwise it shows a short toast with the no-network message.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.content.Context
import android.widget.Toast
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.function.netWorkActive
import com.bradaza.assistant.kotlin.viewModel.ver1.LoginViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CheckNetworkAndSetAccount(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val loginViewModel: LoginViewModel
) : Function0<Unit> {
    override fun invoke() {
        if (netWorkActive(context = context)) {
            // setAccount is launched in the given scope, so invoke returns right away and does not
            // wait for setAccount to finish.
            coroutineScope.launch {
                loginViewModel.setAccount()
            }
        } else {
            // Nothing is sent to the view model on this path.
            Toast.makeText(
                context,
                context.getString(R.string.nullNetWork),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
