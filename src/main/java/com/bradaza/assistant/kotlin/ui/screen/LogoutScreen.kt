/*
 * Shows a logout screen that lists account cards from the view model, each with its own logout
 * action, and a bottom button that logs out every account. The view model's accountCards flow is
 * collected as state, so the list recomposes when it changes. Both actions run in a
 * composition-bound coroutine scope, await the view model's deferred result and only then call
 * logoutAll to leave.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.FilterButton
import com.bradaza.assistant.kotlin.ui.component.LogoutCard
import com.bradaza.assistant.kotlin.ui.component.MyTopAppBar
import com.bradaza.assistant.kotlin.viewModel.SwitchLogoutAccountViewModel

import kotlinx.coroutines.launch

/**
 * Preview passes no-op callbacks, but the screen still obtains a real view model through
 * viewModel().
 */
@Preview
@Composable
fun PrevLogout() {
    LogoutScreen(back = {}, logoutAll = {})
}

@Composable
fun LogoutScreen(back: () -> Unit, logoutAll: () -> Unit) {
    val model: SwitchLogoutAccountViewModel = viewModel()
    val cardsData by model.accountCards.collectAsState()
    // This scope is cancelled when the screen leaves composition, which also cancels any logout
    // still awaiting.
    val scope = rememberCoroutineScope()

    Scaffold(
        topBar = {
            MyTopAppBar(
                back = { back() },
                title = stringResource(R.string.Logout_title)
            )
        },
        bottomBar = {
            FilterButton(
                text = stringResource(R.string.alllogout),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                enable = true,
                onClick = {
                    scope.launch {
                        // Awaiting first means logoutAll runs only after logout completes; if
                        // await throws, logoutAll is skipped.
                        model.logoutAllAccountAsync().await()
                        logoutAll()
                    }
                }
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 0.dp)
        ) {
            // A null card list renders as an empty list.
            itemsIndexed(cardsData ?: listOf()) { index, card ->
                with(card) {
                    // When cmsConnected is false, both counts show as 0 whatever the card holds.
                    LogoutCard(name = mainServerName,
                        connected = if (cmsConnected) connected else 0,
                        disconnected = if (cmsConnected) disconnected else 0,
                        ip = ip,
                        onClick = {
                            scope.launch {
                                // After await, cardsData is read again through the state delegate,
                                // so the check sees the list as it is then, not as it was when
                                // this card was drawn.
                                model.logoutAccountAsync(accountId).await()
                                // Leave the screen once the last account is logged out
                                if (cardsData.isEmpty()) {
                                    logoutAll()
                                }
                            }

                        })
                }
            }
        }
    }
}
