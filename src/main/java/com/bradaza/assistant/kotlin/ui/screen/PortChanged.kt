/*
 * A text-change callback for the port that keeps only digits, capped at portLimit.
 */
package com.bradaza.assistant.kotlin.ui.screen

import com.bradaza.assistant.kotlin.viewModel.ver1.LoginViewModel

class PortChanged(
    private val portLimit: Int,
    private val loginViewModel: LoginViewModel
) : Function1<String, Unit> {
    override fun invoke(input: String) {
        // The digits are filtered before the cap is applied, so "8a0b" with a limit of 4 gives
        // "80".
        val digitsOnly = input.filter { it.isDigit() }.take(portLimit)
        loginViewModel.port.value = digitsOnly
        // Unlike the other handlers, input with no digits leaves the error flag as it is.
        if (digitsOnly.isNotEmpty()) {
            loginViewModel.portError.value = false
        }
    }
}
