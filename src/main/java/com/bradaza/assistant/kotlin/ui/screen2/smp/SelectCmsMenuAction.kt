/*
 * A suspending action that asks the view model to select the menu at the index fixed at
 * construction.
 */
package com.bradaza.assistant.kotlin.ui.screen2.smp

import com.bradaza.assistant.kotlin.viewModel.ver2.CmsSmpListViewModel

internal class SelectCmsMenuAction(
    private val model: CmsSmpListViewModel,
    private val optionIndex: Int
) {
    suspend operator fun invoke() {
        model.selectCmsMenu(optionIndex)
    }
}
