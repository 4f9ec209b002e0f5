package com.bradaza.assistant.kotlin.ui.screen

import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.viewModel.CmsManagerViewModel

suspend fun refreshAccountAndInit(model: CmsManagerViewModel) {
    // initAccount starts only after Graph.refreshAccount returns. An exception skips it.
    Graph.refreshAccount()
    model.initAccount()
}
