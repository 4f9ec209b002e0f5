/*
 * Shows the management screen for the CMS entries of an account, driven by one
 * CmsManagerViewModel. On first entry the view model's account setup starts once. While the screen
 * is shown, registration failure and success events are observed: a failure shows a dialog and
 * clears loading, and a success starts a reload. The list, connection flag and title are read from
 * view-model state. A local filter narrows the list by search text. The top bar switches between
 * the search bar and the normal bar, and a menu, a loading overlay and a disconnected view sit on
 * top of that.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.annotation.SuppressLint
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.AssistantButton
import com.bradaza.assistant.kotlin.ui.component.Loading
import com.bradaza.assistant.kotlin.ui.component.MyTopAppBar
import com.bradaza.assistant.kotlin.ui.component.SearchBar
import com.bradaza.assistant.kotlin.ui.theme.body1
import com.bradaza.assistant.kotlin.ui.theme.colorBlack2
import com.bradaza.assistant.kotlin.ui.theme.colorGrey2
import com.bradaza.assistant.kotlin.ui.theme.header1
import com.bradaza.assistant.kotlin.ui.theme.header3
import com.bradaza.assistant.kotlin.viewModel.CmsManagerViewModel
import kotlinx.coroutines.launch

@Composable
@Preview
fun PrevManagement() {
    // All four navigation callbacks and clickInfo are no-ops here; the view model still comes from
    // the default viewModel() argument.
    DeviceManagementScreen({}, {}, {}, {}, clickInfo = {})
}

@SuppressLint("FlowOperatorInvokedInComposition")
@Composable
fun DeviceManagementScreen(
    back: () -> Unit,
    switch: () -> Unit,
    logout: () -> Unit,
    addCms: () -> Unit,
    cmsManagerViewModel: CmsManagerViewModel = viewModel(),
    clickInfo: (String) -> Unit
) {

    // Keyed on Unit, so initAccount runs once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        cmsManagerViewModel.initAccount()
    }

    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()

    // Observed while the screen is in composition, once, and removed when it leaves;
    // getContentIfNotHandled keeps the dialog to one per event.
    DisposableEffect(owner) {
        cmsManagerViewModel.registerFail.observe(owner) { event ->
            event.getContentIfNotHandled()?.let { resId ->
                AlertDialog.Builder(context).apply {
                    setMessage(resId)
                    show()
                }
                // The failure path clears the loading flag itself, which removes the overlay that
                // blocks taps. The callback runs on the main thread, so assigning value directly
                // is allowed.
                cmsManagerViewModel.isLoading.value = false
            }
        }

        // A successful registration reloads the list; the event wrapper makes sure the reload
        // starts once for each event.
        cmsManagerViewModel.registerSuccess.observe(owner) { event ->
            event.getContentIfNotHandled()?.let {
                // The scope comes from rememberCoroutineScope, so a reload still running is
                // cancelled when the screen leaves composition.
                scope.launch {
                    refreshAccountAndInit(cmsManagerViewModel)
                }
            }
        }
        // Also runs when owner changes, before the effect registers again with the new owner.
        // removeObservers(owner) drops every observer bound to that owner on these two LiveData
        // objects.
        onDispose {
            cmsManagerViewModel.registerFail.removeObservers(owner)
            cmsManagerViewModel.registerSuccess.removeObservers(owner)
        }
    }


    // observeAsState yields a nullable value until the LiveData has one, hence the "?: false"
    // where the overlay reads it.
    val isLoading by cmsManagerViewModel.isLoading.observeAsState()
    val accountConnected by cmsManagerViewModel.serverConnected.collectAsState()
    val mainCmsTitle = cmsManagerViewModel.cmsTitle.collectAsState()

    val cmsList = cmsManagerViewModel.cms.collectAsState()

    val menuVisibleState = remember { mutableStateOf(false) }
    var menuVisible by menuVisibleState
    val showSearchBarState = remember { mutableStateOf(false) }
    val showSearchBar by showSearchBarState
    val searchWorldState = remember { mutableStateOf("") }
    val searchWorld by searchWorldState
    // Starts as the full list from first composition; after that only the LaunchedEffect below
    // replaces it.
    var deviceInfoFilter by remember { mutableStateOf(cmsList.value) }

    // Recompute the shown list whenever the source list or the search text changes
    LaunchedEffect(cmsList.value, searchWorld) {
        deviceInfoFilter = if (showSearchBar && searchWorld.isNotEmpty()) {
            cmsList.value.filter {
                it.title.contains(searchWorld, ignoreCase = true) ||
                        it.ip.contains(searchWorld, ignoreCase = true)
            }
        } else {
            cmsList.value
        }
    }


    Scaffold(
        topBar = {
            if (showSearchBar) {
                // The handlers get the MutableState holders rather than their values, so they can
                // write the search text and visibility back.
                SearchBar(
                    modifier = Modifier
                        .fillMaxWidth(),
                    searchWorld = searchWorld,
                    onSearchWorldChange = SearchTextChangeHandler(searchWorldState),
                    onBackClick = SearchBarCloseHandler(searchWorldState, showSearchBarState)
                )
            } else {
                // Tapping the right icon flips menuVisible: false becomes true and true becomes
                // false.
                MyTopAppBar(
                    title = stringResource(id = R.string.Management),
                    back = { back() },
                    right = {
                        Icon(Icons.Filled.MoreVert, contentDescription = "Menu")
                    },
                    onRightClick = {
                        menuVisible = menuVisible.not()
                    }
                )
            }
        },
        bottomBar = {
            if (accountConnected.not()) {
                // Shown only while disconnected; when connected the bottom bar is empty.
                AssistantButton(
                    text = stringResource(R.string.tryagain),
                    onClick = DeviceRefreshAction(context, scope, cmsManagerViewModel),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp, vertical = 16.dp)
                )
            }
        },
        content = { padding ->
            Box(modifier = Modifier.padding(padding).fillMaxSize()) {
                // Placed first in the Box, but its zIndex draws it above the Column and the menu
                // that follow, so it also takes their taps.
                AnimatedVisibility(
                    visible = isLoading ?: false,
                    modifier = Modifier.zIndex(1f),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    Loading(
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable {}
                    )
                }
                Column(modifier = Modifier.fillMaxSize()) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f) gives the title all width left over, pushing the refresh icon
                        // to the row's end.
                        Text(
                            text = mainCmsTitle.value,
                            style = header3,
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = 24.dp, top = 10.dp, bottom = 12.dp)
                        )
                        // This condition is the opposite of the bottom bar's, so the list refresh
                        // icon and the retry button never appear together.
                        if (accountConnected) {
                            IconButton(onClick = DeviceRefreshFromListAction(context, scope, cmsManagerViewModel)) {
                                Icon(Icons.Outlined.Refresh, contentDescription = "Refresh")
                            }
                        }
                    }
                    if (accountConnected) {
                        // AllPlayersItem is handed the unfiltered State holder, while DeviceItem
                        // gets the local filtered list.
                        LazyColumn(
                            modifier = Modifier
                                .padding(horizontal = 16.dp, vertical = 0.dp)
                                .fillMaxSize()
                        ) {
                            // The all-players card first, then the filtered copy rather than cms
                            // directly, so the search applies.
                            AllPlayersItem(cmsList, clickInfo)
                            DeviceItem(deviceInfoFilter, clickInfo)
                        }
                    } else {
                        // Replaces the list entirely while the account is not connected.
                        Disconnect(
                            modifier = Modifier
                                .fillMaxSize()
                        )
                    }
                }

                // No zIndex is set, so the menu draws over the Column that precedes it and under
                // the loading overlay.
                AnimatedVisibility(
                    visible = menuVisible,
                    enter = slideInVertically(),
                    exit = slideOutVertically()
                ) {
                    // Switch, logout, add CMS and search; any choice closes the menu.
                    DeviceMenuContent(switch, logout, addCms, showSearchBarState, menuVisibleState)(this)
                }
            }
        },
    )
}

/**
 * Builds the disconnected state: a heading, an image and an error message, stacked and centred
 * both ways. Horizontal padding is appended to the caller's modifier.
 */
@Composable
fun Disconnect(
    modifier: Modifier = Modifier
) {

    Column(
        modifier = modifier.padding(horizontal = 30.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        Text(
            text = "Oops!",
            style = header1,
            color = colorBlack2,
        )

        // A null contentDescription marks the image as decorative, so accessibility services skip
        // it.
        Image(
            modifier = Modifier
                .size(120.dp)
                .padding(8.dp),
            painter = painterResource(id = R.drawable.ic_dis_count),
            contentDescription = null,
        )
        // Centre alignment keeps each wrapped line of a long message centred, not only the block.
        Text(
            text = stringResource(R.string.errorMessage),
            style = body1,
            color = colorGrey2,
            textAlign = TextAlign.Center
        )
    }
}
