/*
 * A text-change callback that stores the username, cut to accountPasswordLimit characters. Any
 * non-empty input clears the username error.
 */
package com.bradaza.assistant.kotlin.ui.screen

import com.bradaza.assistant.kotlin.viewModel.ver1.LoginViewModel

class UsernameChanged(
    private val loginViewModel: LoginViewModel,
    private val accountPasswordLimit: Int
) : Function1<String, Unit> {
    override fun invoke(txt: String) {
        loginViewModel.username.value = txt.take(accountPasswordLimit)
        if (txt.isNotEmpty()) {
            loginViewModel.usernameError.value = false
        }
    }
}
