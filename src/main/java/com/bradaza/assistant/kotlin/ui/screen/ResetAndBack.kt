/*
 * Clears the view model's text fields and then runs the back callback, in that order.
 */
package com.bradaza.assistant.kotlin.ui.screen

import com.bradaza.assistant.kotlin.viewModel.ver1.LoginViewModel

class ResetAndBack(
    private val loginViewModel: LoginViewModel,
    private val back: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        loginViewModel.initialTextField()
        back.invoke()
    }
}
