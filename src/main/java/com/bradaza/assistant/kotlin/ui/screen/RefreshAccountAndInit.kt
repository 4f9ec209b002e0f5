package com.bradaza.assistant.kotlin.ui.screen

import com.bradaza.assistant.kotlin.utils.updateNowAccountAccess
import com.bradaza.assistant.kotlin.viewModel.CmsManagerViewModel

suspend fun refreshAccountAndInit(model: CmsManagerViewModel) {
    // initAccount starts only after the account (connection, CMS and SMP lists) is refreshed. An
    // exception skips it.
    updateNowAccountAccess()
    model.setAccount()
    model.initAccount()
}
