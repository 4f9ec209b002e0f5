/*
 * Renders the player list for one CMS on Compose, driven by SmpListViewModel. The cmsMac argument
 * is passed to setSMP, and the resulting server name, CMS name, type and player list are collected
 * as state. The list is narrowed in two stages before display: first by the search text, matched
 * case-insensitively against hostname and group, then by the All/OK/Fail filter chip. The header
 * card always counts online and offline players from the unfiltered list. Tapping a card navigates
 * only when Graph.nowCmsType is CMSSE.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.DeviceIconAndBackground
import com.bradaza.assistant.kotlin.ui.component.FilterButton
import com.bradaza.assistant.kotlin.ui.component.CMSTopCard
import com.bradaza.assistant.kotlin.ui.component.MyTopAppBar
import com.bradaza.assistant.kotlin.ui.component.SMPCard
import com.bradaza.assistant.kotlin.ui.component.SearchBar
import com.bradaza.assistant.kotlin.ui.theme.colorWhite2
import com.bradaza.assistant.kotlin.viewModel.SmpListViewModel

/**
 * The preview uses no-op callbacks, but the screen still gets its view model from viewModel(), so
 * setSMP runs with the literal "AllPlayer".
 */
@Preview
@Composable
fun PrevSmpListScreen() {
    SmpListScreen(back = { }, onSmpClick = {}, cmsMac = "AllPlayer")
}

@Composable
fun SmpListScreen(
    smpListViewModel: SmpListViewModel= viewModel(),
    back: () -> Unit,
    onSmpClick: (String) -> Unit,
    cmsMac: String? = null
) {
    // This effect is keyed on cmsMac, so setSMP runs again only when the mac changes. A null mac
    // skips the call and leaves the view model as it is.
    LaunchedEffect(cmsMac){
        cmsMac?.let {
            smpListViewModel.setSMP(it)
        }
    }

    val cmsServerName by smpListViewModel.cmsServerName.collectAsState()
    val cmsName by smpListViewModel.cmsName.collectAsState()
    val cmsType by smpListViewModel.type.collectAsState()
    val smp by smpListViewModel.smp.collectAsState()


    // The filter index means 1 = all (sorted), 2 = connected only and 3 = disconnected only, and
    // it starts at 1.
    var filterIndex by remember{ mutableStateOf(1) }
    var showFilter by remember { mutableStateOf(false) }
    var showSearchBar by remember { mutableStateOf(false) }
    var searchWorld by remember { mutableStateOf("")}

    // This state is seeded with the first smp value. Later lists reach it only through the effect
    // below.
    var smpDataFilter by remember { mutableStateOf(smp) }

    // The effect is keyed on smp and searchWorld but not showSearchBar. Closing search therefore
    // works by clearing searchWorld, which reruns the effect and restores the full list. For
    // example, "lob" matches the hostname "Lobby-1".
    LaunchedEffect(smp,searchWorld) {
        smpDataFilter = if(showSearchBar && searchWorld.isNotEmpty()) {
            smp.filter {
                it.hostname.contains(searchWorld,true) || it.group.contains(searchWorld,true)
            }
        }else{
            smp
        }
    }

    Scaffold(
        topBar = {
            if(showSearchBar){
                // Back clears the text before hiding the bar, so the filter resets through the
                // effect.
                SearchBar(Modifier.fillMaxWidth(), searchWorld, onSearchWorldChange = { searchWorld = it }, onBackClick = { searchWorld = ""; showSearchBar = false })
            }else{
                // An empty server name falls back to the all-players label.
                MyTopAppBar(back = back, title = cmsServerName.ifEmpty { stringResource(R.string.all_players) }, right = {
                    Icon(imageVector = Icons.Default.Search, contentDescription = null)
                }, onRightClick = { showSearchBar = true })
            }
        }
    ){ padding ->
        Column(modifier = Modifier
            .padding(padding)
            .padding(horizontal = 16.dp, vertical = 0.dp)
        ) {
            // cmsType is a drawable resource id, so it is compared with the AllPlayer icon id and
            // passed to painterResource. The online and offline counts use smp, so search and chip
            // choices don't change them.
            CMSTopCard(
                title = if(cmsType == DeviceIconAndBackground.AllPlayer.icon) stringResource(R.string.all_players) else cmsName,
                online = smp.filter { it.connected }.size,
                offline = smp.filter { !it.connected }.size,
                imgPainter = painterResource(cmsType),
                onFilterClick = { showFilter = !showFilter }
            )
            AnimatedVisibility(visible = showFilter) {
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 14.dp),
                    shape = CircleShape, backgroundColor = colorWhite2
                ) {
                    Row {
                        // The shared modifier has no end padding, so the gap between buttons comes
                        // only from each button's start padding.
                        val initListStyle = Modifier.padding(start = 12.dp, top = 12.dp, end = 0.dp, bottom = 12.dp)
                        FilterButton(text = stringResource(R.string.all), modifier = initListStyle, onClick = { filterIndex = 1 }, selected = filterIndex == 1)
                        FilterButton(text = stringResource(R.string.ok), modifier = initListStyle, onClick = { filterIndex = 2 }, selected = filterIndex == 2)
                        FilterButton(text = stringResource(R.string.fail), modifier = initListStyle, onClick = { filterIndex = 3 }, selected = filterIndex == 3)
                    }
                }
            }
            LazyColumn(modifier = Modifier.fillMaxHeight()) {
                // For index 1, sortedBy on a Boolean puts false first, so offline players lead.
                // For example, [A online, B offline] becomes [B, A], and the sort keeps the order
                // within each group.
                val listSmp = when(filterIndex){
                    2 -> {smpDataFilter.filter { smp -> smp.connected }}
                    3 -> {smpDataFilter.filter { smp -> !smp.connected }}
                    else -> {smpDataFilter.sortedBy { smp -> smp.connected }}
                }
                items(listSmp){ item ->
                    SMPCard(
                        title = item.hostname,
                        group = item.group,
                        isOnline = item.connected,
                        onClick = {
                            if(Graph.nowCmsType == CmsType.CMSSE){
                                // For any CMS type other than CMSSE, the tap does nothing.
                                onSmpClick(item.smpId)
                            }
                        }
                    )
                }
            }
        }
    }
}
