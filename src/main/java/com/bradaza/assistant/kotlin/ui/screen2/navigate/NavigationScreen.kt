/*
 * Builds the main screen: a modal bottom sheet wraps a scaffold with a top bar and a bottom
 * navigation bar, and a guide dialog sits on top until the guide has been read. PrevNavBar creates
 * the shared state (nav controller, sheet state, selected sheet, title, guide flag) and passes it
 * into helper composables. A LaunchedEffect calls refreshUI whenever the account, its access or
 * the route changes. refreshUI reloads each view model and then sets the title. TopBarNav and
 * NavBar style themselves by comparing route strings, and isButtonBar decides which of those
 * routes count as top-level tabs.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import android.content.Context
import android.util.Log
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.navigation.compose.currentBackStackEntryAsState
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.Guide
import com.bradaza.assistant.kotlin.data.entity.cms.AccountEntity
import com.bradaza.assistant.kotlin.data.entity.cms.cmsInfo.CmsInfoPatch
import com.bradaza.assistant.kotlin.ui.component.ButtonSheetContent
import com.bradaza.assistant.kotlin.ui.component.CayinIconButton
import com.bradaza.assistant.kotlin.ui.theme.AssistantTheme
import com.bradaza.assistant.kotlin.ui.theme.black
import com.bradaza.assistant.kotlin.ui.theme.blue
import com.bradaza.assistant.kotlin.ui.theme.cornerUp
import com.bradaza.assistant.kotlin.ui.theme.header2
import com.bradaza.assistant.kotlin.ui.theme.light
import com.bradaza.assistant.kotlin.ui.theme.white
import com.bradaza.assistant.kotlin.viewModel.ver2.AnnouncementViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsInfoViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsSmpListViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.SmpPlayerVM
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.bradaza.assistant.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AccountViewModel
import unnamed.BackNavElement
import unnamed.DefaultBackHandler
import unnamed.modalBackNavElement

@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class, ExperimentalAnimationApi::class)
@Composable
fun PrevNavBar(
    cmsInfoVM: CmsInfoViewModel,
    cmsSmpVM: CmsSmpListViewModel,
    smpPlayerVM: SmpPlayerVM,
    scheduleVM: ScheduleViewModel,
    announcementVM: AnnouncementViewModel
) {
    val accountInfoVM = remember { AccountViewModel() }
    val snackBarHostState = remember { SnackbarHostState() }

    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Guide.getReadGuide is read once inside remember, so it is not re-read on recomposition;
    // after that, only the dialog's GuideContent changes it.
    val guide = remember { mutableStateOf(Guide.getReadGuide(context)) }
    // Keyed on guide.value, so this is rebuilt when the guide flips: 0.dp once the guide has been
    // read (true), 3.dp while it is unread (false).
    val validPadding = remember(guide.value) { mutableStateOf(if(guide.value)0.dp else 3.dp) }

    val controller = rememberAnimatedNavController()
    val currentRoute = controller.currentBackStackEntryAsState().value?.destination?.route
    // Keeps the route only when it is one of the tab routes, so "Schedule" stays "Schedule" while
    // a null or any other route string becomes null; it is recomputed whenever currentRoute
    // changes.
    val currentTopBarRoute = remember(currentRoute) { mutableStateOf(if (isButtonBar(currentRoute)) currentRoute else null) }
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // Starts on PatchList, and the sheet shape below is chosen from this value.
    val selectSheet = remember { mutableStateOf(BottomSheet.PatchList) }
    // Shows the disconnected text until refreshUI replaces it with the CMS title.
    val topBarTitle = remember { mutableStateOf(context.getString(R.string.info_cms_disconnect)) }

    val patches = cmsInfoVM.patchList.collectAsState()

    val hasScheduleAuth = scheduleVM.accessible.collectAsState()
    // True only when the route is exactly "Schedule" and scheduleVM reports access; either key
    // changing rebuilds the value, so leaving the tab or losing access turns it off.
    val addSchedule = remember(currentRoute, hasScheduleAuth.value) { mutableStateOf(currentRoute == "Schedule" && hasScheduleAuth.value) }

    // reload data whenever the account, its access or the route changes
    LaunchedEffect(Graph.nowAccount.value, Graph.nowAccount.value?.access, Graph.access.value, currentRoute) {
        // When a key changes, the running effect is cancelled and restarted, so only the reload
        // for the latest account and route completes.
        refreshUI(cmsInfoVM,scheduleVM,smpPlayerVM,cmsSmpVM, context, topBarTitle, Graph.nowAccount.value)
    }

    // Built once with this sheet state and scope, so the back handler keeps acting on the same
    // sheet for the life of the composable.
    val currentNavPattern = remember {
        mutableStateOf(
            BackNavElement.default(
                modalBackNavElement(sheetState,scope),
                BackNavLog()
            )
        )
    }
    DefaultBackHandler(currentNavPattern.value)


    AssistantTheme {
        ModalBottomSheetLayout(
            sheetContent = {
                PrevNavBarSheetContent(currentRoute,accountInfoVM,selectSheet,scope,context,cmsInfoVM,scheduleVM,smpPlayerVM,cmsSmpVM,topBarTitle,sheetState,patches)(this)
            },
            sheetState = sheetState,
            sheetShape = when(selectSheet.value){
                // The patch list sheet gets the rounded top corners; every other sheet is drawn
                // square.
                BottomSheet.PatchList -> cornerUp
                else -> RoundedCornerShape(0.dp)
            },
            sheetBackgroundColor = light,
            content = {

                PrevNavBarScaffoldContent(validPadding,currentTopBarRoute,topBarTitle,scope,sheetState,selectSheet,currentRoute,controller,snackBarHostState,cmsInfoVM,cmsSmpVM,hasScheduleAuth,context,scheduleVM,addSchedule,smpPlayerVM,announcementVM)()

            }
        )

        // The guide dialog stays on screen until GuideContent sets guide to true; dismissing it
        // outside does nothing.
        if(!guide.value){
            Dialog(onDismissRequest = PrevNavBarEmptyAction()) {
                GuideContent(context,guide)()
            }
        }


    }
}

/**
 * Passes the same account, which may be null, to each view model in a fixed order: CMS info,
 * schedule, reboot access, then the SMP list. It reads cmsInfoVM.title only after
 * cmsInfoVM.reloadData has returned, so the title reflects whatever that reload has set by then.
 */
internal suspend fun refreshUI(cmsInfoVM: CmsInfoViewModel,scheduleVM: ScheduleViewModel,smpPlayerVM: SmpPlayerVM,cmsSmpVM: CmsSmpListViewModel,context : Context,topBarTitle : MutableState<String>,account : AccountEntity?){
    Log.d("Login","nowAccount change : $account")
    cmsInfoVM.reloadData(account)
    scheduleVM.reloadData(account)
    smpPlayerVM.setRebootAccess(account)
    cmsSmpVM.reloadData(account)
    // A null title falls back to the disconnected string, so the top bar never shows an empty CMS
    // name.
    cmsInfoVM.title.value.let {
        topBarTitle.value = it ?: context.getString(R.string.info_cms_disconnect)
    }
}

@Composable
fun AddScheduleFAB(add : () -> Unit ){
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        FloatingActionButton(
            onClick = {add()},
            shape = CircleShape,
            containerColor = blue,
            contentColor = white,
            content = {
                Icon(Icons.Default.Add,null)
            }
        )
    }
}

@Composable
fun Patches(patchList : List<CmsInfoPatch>){
    ButtonSheetContent(stringResource(id = R.string.patch)) {
        LazyColumn(
                modifier = Modifier
                    .consumeWindowInsets(it)
                    .padding(it)
                    .padding(horizontal = 15.dp, vertical = 10.dp)
            ,content = { PatchListContent(patchList)(this) }
        )
    }
}

@Composable
fun TopBarNav(cmsName : String,route : String?,expendAccounts : () -> Unit){

    TopAppBar(
        title = {
                val topBarTitle = when(route){
                    "About" -> stringResource(id = R.string.about_title)
                    else -> cmsName
                }
                val color = when(route){
                    "CmsInfo" -> white
                    else -> black
                }

                Text(
                    text = topBarTitle,
                    modifier = Modifier.padding(start = 29.dp),
                    color = color,
                    style = header2,
                    textAlign = if(route == "About") TextAlign.Center else null
                )},
        actions = {
            if(route != "About")CayinIconButton(
                onClick = TopBarNavExpandAction(expendAccounts),
                modifier = Modifier.padding(end = 24.dp),
                content = { TopBarNavIcon(route)() }
            )
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = when(route){
                "CmsInfo" -> blue
                else -> light
            }
        )
    )

}

@Composable
fun NavBar(currentRoute : String?,navigate : (String) -> Unit){
    val navBarList = listOf(
        BottomNavItem.CmsInfo,
        BottomNavItem.SmpManagement,
        BottomNavItem.Schedule,
        BottomNavItem.About
    )
    NavigationBar(
        containerColor = light
    ) {
        navBarList.forEach { item ->
            NavigationBarItem(
                selected = currentRoute == item.navRoute,
                onClick = NavBarItemClick(navigate,item),
                icon = { NavBarItemIcon(currentRoute,item)() },
                label = { NavBarItemLabel(item,currentRoute)() }
            )
        }
    }
}

/**
 * hide is a suspend call, so it is launched in the given scope; this function returns before the
 * sheet has finished hiding.
 */
fun hidePage(scope: CoroutineScope, state: ModalBottomSheetState) { scope.launch { state.hide() } }


/**
 * Matches the same route strings that TopBarNav and the schedule check compare against. A null or
 * unknown route returns false, which makes currentTopBarRoute null.
 */
fun isButtonBar(s : String?) : Boolean{
    return when(s){
        "CmsInfo",
        "SmpManagement",
        "Schedule",
        "About" -> true
        else -> false
    }
}
