/*
 * Jetpack Compose screen that lists SMP cards from a CmsSmpListViewModel, with a CMS selector, a
 * connection filter and a text search above the list. Screen state is collected from the view
 * model, and the card list inside it is collected as a second flow. That list is narrowed by local
 * search and filter state before it reaches the LazyColumn. The filter and search panels never
 * stay open together: opening one closes the other and resets its value, so a stale setting cannot
 * silently narrow the list. Choosing a CMS runs SelectCmsMenuAction in the screen's coroutine
 * scope.
 */
package com.bradaza.assistant.kotlin.ui.screen2.smp

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.CayinDropDownMenu
import com.bradaza.assistant.kotlin.ui.component.CayinTextField
import com.bradaza.assistant.kotlin.ui.component.ContainerCard
import com.bradaza.assistant.kotlin.ui.theme.Caption
import com.bradaza.assistant.kotlin.ui.theme.Gray
import com.bradaza.assistant.kotlin.ui.theme.Light
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsSmpListViewModel
import kotlinx.coroutines.launch

@Composable
fun SmpScreen(
    modifier: Modifier = Modifier,
    cmsSmpListVM: CmsSmpListViewModel = viewModel(),
    onSmpClick: (String) -> Unit
) {
    // The State object is kept as well as its value because AllPlayerCardContent and SmpScreenItem
    // take the State itself rather than a snapshot.
    val screenStateDelegate = cmsSmpListVM.smpScreenState.collectAsState()
    val screenState by screenStateDelegate

    var isExpanded by remember { mutableStateOf(false) }
    // The MutableState is kept so SearchTextSetter writes into the same state that searchText
    // reads.
    val searchTextDelegate = remember { mutableStateOf("") }
    var searchText by searchTextDelegate

    var isOpen by remember { mutableStateOf(false) }
    // 1: all, 2: connected only, 3: disconnected only
    val filterOptionDelegate = remember { mutableStateOf(1) }
    var filterOption by filterOptionDelegate

    // smpCards is a flow nested inside the screen state, so it needs its own collection to
    // recompose when cards change.
    val smp = screenState.smpCards.collectAsState()
    // Keyed on the card list, this rebuilds the derivedStateOf, and runs the log, only when the
    // list changes. Reads of searchText and filterOption inside derivedStateOf still trigger
    // recomputation as the user types or switches the filter.
    val smpList by remember(smp.value) {

        Log.d("Login", "Smp list refresh cards = ${smp.value.map{it.hostName}}" )
        derivedStateOf {
            // Non-blank search text wins over the filter. For example, text "lobby" with
            // filterOption 3 returns every card whose group or host matches, connected or not.
            when {
                // Matching ignores case on either name, so "ab" matches the host "LAB-01".
                searchText.isNotBlank() -> {
                    smp.value.filter {
                        it.groupName.contains(
                            searchText,
                            true
                        ) || it.hostName.contains(searchText, true)
                    }
                }

                filterOption == 2 -> {
                    smp.value.filter { it.connected }
                }

                filterOption == 3 -> {
                    smp.value.filter { !it.connected }
                }

                else -> smp.value
            }
        }
    }
    val scope = rememberCoroutineScope()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Light),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(Light)
                .padding(start = 15.dp, top = 8.dp, end = 15.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Divider(
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.05f)
            )

            CayinDropDownMenu(
                Modifier,
                screenState.isLogin.value,
                stringResource(id = R.string.account_select_cms),
                screenState.cmsMenu.value.map { it.cmsTitle },
                screenState.cmsMenu.value.map { it.icon.icon },
                screenState.selected.value
            ) { index ->
                scope.launch {
                    SelectCmsMenuAction(cmsSmpListVM, index)()
                }
            }
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // getOrNull keeps an out-of-range selection, such as -1 or an empty menu, from
                // throwing; the label then reads "IP -".
                Text(
                    text = "IP -${screenState.cmsMenu.value.getOrNull(screenState.selected.value)?.cmsIp ?: ""}",
                    modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
                    color = Gray,
                    style = Caption
                )
                Spacer(modifier = Modifier.weight(1f))
                // Opening the filter closes search and clears its text. Without this, leftover
                // text would override the chosen filter, because search takes precedence.
                IconButton(
                    onClick = {
                        if (isOpen) {
                            isOpen = false
                        } else {
                            isOpen = true
                            isExpanded = false
                            searchText = ""
                        }
                    }
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_filter),
                        contentDescription = null
                    )
                }

                // Opening search closes the filter and resets it to 1 (all), so the search covers
                // every card.
                IconButton(onClick = {
                    if (isExpanded) {
                        isExpanded = false
                    } else {
                        isExpanded = true
                        isOpen = false
                        filterOption = 1
                    }
                }) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_search_bar),
                        contentDescription = null
                    )
                }
            }
            AnimatedVisibility(visible = isOpen) {
                FilterBar(filterOption, FilterOptionSetter(filterOptionDelegate))
            }
            AnimatedVisibility(visible = isExpanded) {
                SearchBar(searchText, SearchTextSetter(searchTextDelegate))
            }

            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                // This summary item always sits first, ahead of the filtered cards, whatever
                // search or filter is active.
                item {
                    AllPlayerCardContent(screenStateDelegate, smp).run { Content() }
                }
                // Items are counted and indexed into smpList with no key, so rows are identified
                // by position when the filtered list changes.
                items(smpList.size) { index ->
                    SmpScreenItem(smpList, onSmpClick, screenStateDelegate)(this, index)
                }
            }
        }

    }
}

/**
 * Text field that shows the current text and reports each edit through onSearchText. It keeps no
 * state of its own, so the caller owns the value.
 */
@Composable
fun SearchBar(searchText: String, onSearchText: (String) -> Unit) {
    CayinTextField(
        Modifier.padding(horizontal = 15.dp),
        stringResource(id = R.string.search),
        searchText,
        onValueChange = { onSearchText(it) },
        leftIcon = {
            Icon(
                painter = painterResource(id = R.drawable.ic_search_bar),
                contentDescription = null,
            )
        }
    )
}

/**
 * Row of filter choices in a card. selected is the current option number, and onSelected receives
 * the newly chosen one.
 */
@Composable
fun FilterBar(selected: Int, onSelected: (Int) -> Unit) {
    ContainerCard {
        LazyRow(
            modifier = Modifier.fillMaxWidth()
        ) {
            // FilterButtonsContent returns a function that takes the LazyRow scope, and it is
            // invoked here with this to emit the buttons.
            FilterButtonsContent(selected, onSelected)(this)
        }
    }
}
