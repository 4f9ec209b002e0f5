/*
 * A text-change callback that stores the CMS IP in the view model, cut to ipLimit characters and
 * lower-cased.
 */
package com.bradaza.assistant.kotlin.ui.screen

import com.bradaza.assistant.kotlin.viewModel.ver1.LoginViewModel
import java.util.Locale

class CmsIpChanged(
    private val loginViewModel: LoginViewModel,
    private val ipLimit: Int
) : Function1<String, Unit> {
    override fun invoke(txt: String) {
        loginViewModel.cmsIP.value = txt.take(ipLimit).lowercase(Locale.ROOT)
        // The check uses the raw input, so text that is cut down to nothing still clears the
        // error.
        if (txt.isNotEmpty()) {
            loginViewModel.cmsError.value = false
        }
    }
}
