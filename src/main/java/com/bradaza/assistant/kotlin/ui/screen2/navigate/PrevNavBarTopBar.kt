/*
 * Builds the top bar from shared state. Nothing is drawn while the route state is null; otherwise
 * TopBarNav gets the CMS name, the route and a PrevNavBarShowAddAccountClick handler built from
 * the scope, bottom sheet state and page state.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.compose.foundation.layout.Column
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class PrevNavBarTopBar(
    private val topBarRouteState: MutableState<String?>,
    private val cmsNameState: MutableState<String>,
    private val scope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState,
    private val showPageState: MutableState<BottomSheet>
) {

    @Composable
    operator fun invoke() {
        // The top bar is only shown while a top-bar route is set
        val topBarRoute = topBarRouteState.value ?: return
        Column {
            // Reading the state values during composition makes this recompose whenever the name
            // or route changes.
            val cmsName = cmsNameState.value
            TopBarNav(
                cmsName = cmsName,
                route = topBarRoute,
                expendAccounts = PrevNavBarShowAddAccountClick(scope, modalBottomSheetState, showPageState)
            )
        }
    }
}
