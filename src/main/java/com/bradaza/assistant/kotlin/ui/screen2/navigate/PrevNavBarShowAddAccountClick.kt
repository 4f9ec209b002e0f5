/*
 * Click handler that selects the AddAccount sheet content and then opens the modal bottom sheet.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PrevNavBarShowAddAccountClick(private val scope: CoroutineScope,
                                    private val modalBottomSheetState: ModalBottomSheetState,
                                    private val showPage: MutableState<BottomSheet>
): () -> Unit {
    override fun invoke() {
        // showPage is set before show so the sheet opens with the account screen already chosen
        // rather than the previous page.
        scope.launch {
            showPage.value = BottomSheet.AddAccount
            // show suspends, which is why this runs inside a launched coroutine.
            modalBottomSheetState.show()
        }
    }
}
