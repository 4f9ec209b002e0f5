/*
 * Shows the accounts from SwitchLogoutAccountViewModel as a list of cards and lets the user pick
 * one; a tap calls switchAccount with that card's accountId. The card list is collected from a
 * flow that starts at null, and the loading flag comes from LiveData. Two lifecycle-scoped
 * observers handle the view model's result events: a failure opens an AlertDialog with the event's
 * message, and a success clears the loading flag and then calls onSelected.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.MyTopAppBar
import com.bradaza.assistant.kotlin.ui.component.SwitchCard
import com.bradaza.assistant.kotlin.viewModel.SwitchLogoutAccountViewModel

@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
    name = "Day Mode"
)
@Composable
fun PrevSwitchScreen() {
    // The preview passes no-op callbacks, so going back or finishing a switch does nothing here.
    SwitchScreen(
        back = {},
        onSelected = {},
    )
}

//所有以註冊帳號
@Composable
fun SwitchScreen(
    back: () -> Unit,
    onSelected: () -> Unit,
) {
    // Taken from the back stack entry's store, so recompositions keep one instance.
    val viewModel: SwitchLogoutAccountViewModel = viewModel()
    // This is null until the flow emits; the list below treats null as empty, so no cards show
    // before the first emission.
    val accountCards by viewModel.accountCards.collectAsState(null)
    // This is null until the LiveData holds a value; the visibility check below treats null as
    // false.
    val loading by viewModel.isLoading.observeAsState()
    val context: Context = LocalContext.current
    // Both effects are keyed on this owner, so if it changes, the old observers are removed in
    // onDispose and new ones are registered.
    val owner = LocalLifecycleOwner.current
    // Observed once while the screen is in composition, and removed when it leaves;
    // getContentIfNotHandled keeps each event from being shown more than once.
    DisposableEffect(owner) {
        viewModel.registerFail.observe(owner) { event ->
            event.getContentIfNotHandled()?.let {
                AlertDialog.Builder(context).apply {
                    setMessage(it)
                }.show()
            }
        }
        // removeObservers drops every observer this owner has on registerFail, not only the one
        // added above.
        onDispose { viewModel.registerFail.removeObservers(owner) }
    }
    val scope = rememberCoroutineScope()
    DisposableEffect(owner) {
        viewModel.registerSuccess.observe(owner) { event ->
            event.getContentIfNotHandled()?.let {
                // Only the success path clears loading on this screen; the failure observer leaves
                // the flag as the view model set it.
                viewModel.isLoading.value = false
                onSelected()
            }
        }
        onDispose { viewModel.registerSuccess.removeObservers(owner) }
    }
    Scaffold(
        topBar = {
            MyTopAppBar(
                back = { back() },
                title = stringResource(R.string.switch_title)
            )
        },
        bottomBar = {},
        content = { padding ->
            AnimatedVisibility(
                visible = loading ?: false,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
            }
            LazyColumn(
                modifier = Modifier
                    .padding(padding)//bar, bottomBar
                    .padding(horizontal = 16.dp, vertical = 0.dp),
                contentPadding = PaddingValues(bottom = 8.dp)
            ) {
                // The index is unused. Connection counts are shown only when cmsConnected is true;
                // for example, connected 5 with cmsConnected false is displayed as 0.
                itemsIndexed(
                    accountCards
                        ?: listOf()
                ) { index, item ->
                    SwitchCard(

                        name = item.mainServerName,
                        mainServerSet = item.cmsConnected,
                        connected = if (item.cmsConnected)item.connected else 0,
                        disconnected = if (item.cmsConnected)item.disconnected else 0,
                        ip =item.ip,
                        onSelected = {
                            viewModel.switchAccount(item.accountId)
                        }
                    )
                }
            }

        }
    )
}
