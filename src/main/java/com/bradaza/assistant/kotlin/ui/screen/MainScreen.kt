/*
 * Builds the app's Compose navigation graph and its home screen. NavigateScreen owns one NavHost
 * whose routes are keyed by Page names; each route calls a helper with the shared view models and
 * the controller, then invokes what that helper returns with the back stack entry. MainScreen
 * collects MainViewModel state to drive three home cards and an ad banner. It also posts a
 * notification with the unread announcement count that opens the announcement route through a deep
 * link. navigateTo turns a destination and optional argument into a route string, and
 * refreshAccount runs an account refresh on the IO dispatcher while toggling a loading flag.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navDeepLink
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.HomeNav
import com.bradaza.assistant.kotlin.data.LoginState
import com.bradaza.assistant.kotlin.data.Page
import com.bradaza.assistant.kotlin.function.netWorkActive
import com.bradaza.assistant.kotlin.ui.component.HomeCard
import com.bradaza.assistant.kotlin.ui.theme.AssistantTheme
import com.bradaza.assistant.kotlin.viewModel.AnnouncementViewModel
import com.bradaza.assistant.kotlin.viewModel.CmsManagerViewModel
import com.bradaza.assistant.kotlin.viewModel.ver1.LoginViewModel
import com.bradaza.assistant.kotlin.viewModel.MainViewModel
import com.bradaza.assistant.kotlin.viewModel.PathViewModel
import com.bradaza.assistant.kotlin.viewModel.SkinClockViewModel
import com.bradaza.assistant.kotlin.viewModel.SmpListViewModel
import com.bradaza.assistant.kotlin.viewModel.SmpViewModel
import com.bradaza.assistant.kotlin.viewModel.SupportViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Creates its own NavController and renders MainScreen inside the app theme, so MainScreen's view
 * model comes from its default viewModel() argument.
 */
@Composable
fun PrevNavigation() {
    val navController = rememberNavController()
    AssistantTheme {
        MainScreen(navController = navController)
    }
}

/**
 * Every route that receives the same parameter shares one instance; skinClockViewModel, for
 * example, backs both the clock and the skin routes.
 */
@Composable
fun NavigateScreen(
    mainViewModel: MainViewModel,
    loginViewModel: LoginViewModel,
    cmsManagerViewModel: CmsManagerViewModel,
    smpListViewModel: SmpListViewModel,
    smpViewModel: SmpViewModel,
    announcementViewModel: AnnouncementViewModel,
    pathViewModel: PathViewModel,
    skinClockViewModel: SkinClockViewModel,
    supportViewModel: SupportViewModel
) {
    // Remembered at this level, so work launched from the Switch route belongs to NavigateScreen's
    // composition rather than to that single route.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val nav = rememberNavController()
    NavHost(navController = nav, startDestination = Page.Home.name ) {
        composable(Page.Home.name) { NavigateMainScreen(mainViewModel, nav)(it) }
        composable(Page.CmsList.name) { DeviceManagementRoute(cmsManagerViewModel, nav)(it) }
        composable(Page.Logout.name) { NavigateScreenLogout(nav)(it) }
        composable(Page.AddCms.name) { NavigateScreenAddCms(loginViewModel, nav)(it) }
        composable(Page.Switch.name) {
            NavigateScreenSwitch(nav, context, scope, cmsManagerViewModel)(it)
        }

        // The {mac} segment is filled by navigateTo with isUrl false. An argument "00:11" yields
        // Page.SmpList.name + "/00:11", which matches this pattern.
        composable(Page.SmpList.name + "/{mac}") { NavigateScreenSmpList(smpListViewModel, nav)(it) }
        composable(Page.SmpDetail.name + "/{mac}") { NavigateScreenSmp(smpViewModel, nav)(it) }
        //這裡的deep link使用assistant://arbitrary_top_level
        composable(Page.Announce.name, deepLinks = listOf(navDeepLink(NavigateScreenDeepLink))) {
            NavigateScreenAnnounce(viewModel(), nav)(it)
        }
        composable(Page.AnnouncePatch.name + "/{id}") {
            PatchRoute(pathViewModel, nav)(it)
        }
        composable(Page.AnnounceClock.name + "/{id}") {
            SkinClockRoute(skinClockViewModel, nav)(it)
        }
        composable(Page.AnnounceSkin.name + "/{id}") {
            SkinRoute(skinClockViewModel, nav)(it)
        }

        composable(Page.Support.name) {
            SupportRoute(supportViewModel, announcementViewModel, nav)(it)
        }
    }
}

@Composable
fun MainScreen(model: MainViewModel = viewModel(), navController: NavController) {
    // Runs once each time MainScreen enters composition, so coming back to Home refreshes the
    // connected and disconnected counts.
    LaunchedEffect(Unit) {
        model.updateConnected()
    }

    // Each StateFlow becomes Compose state, so a new value recomposes only the readers of that
    // value.
    val connected = model.connected.collectAsState()
    val disconnected = model.disconnected.collectAsState()
    val loading = model.loading.collectAsState()
    val unReadCount = model.announceUnread.collectAsState()
    val adResponse = model.ad.collectAsState()

    val context = LocalContext.current
    // Keyed on the unread count, so it runs on first composition and again whenever the count
    // changes, even when the count is zero.
    LaunchedEffect(unReadCount.value) {
        Log.d("Announce", "MainScreen : system show announce unread count")

        val deepLinkIntent = Intent(
            Intent.ACTION_VIEW,
            "assistant://arbitrary_top_level".toUri()
        )

        // Adding the parent stack gives the opened activity a back stack. With request code 0 and
        // FLAG_UPDATE_CURRENT, each run updates the same PendingIntent instead of creating
        // another. FLAG_IMMUTABLE lets the system use it but not change its intent.
        val deepLinkPendingIntent = TaskStackBuilder.create(context).run {
            addNextIntentWithParentStack(deepLinkIntent)
            getPendingIntent(
                0,
                FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE
            )
        }

        // The count is put into the title through the string resource's format argument. On
        // Android 8 and later the notification appears only if a channel with this id is
        // registered.
        val builder = NotificationCompat.Builder(context, "announce_channel")
            .setContentIntent(deepLinkPendingIntent)
            .setSmallIcon(R.drawable.ic_notifications_none_black_24dp)
            .setContentTitle(context.getString(R.string.announceNotify, unReadCount.value))
            .setPriority(NotificationCompat.PRIORITY_LOW)

        // The fixed id 1 means each new count replaces the earlier notification rather than adding
        // a second one.
        with(NotificationManagerCompat.from(context)) {
            // notificationId is a unique int for each notification that you must define.
            notify(1, builder.build())
        }
    }

    // The weights 1, 3 and 1 split the height. On an 800dp screen that gives 160dp for the logo,
    // 480dp for the cards and 160dp for the ad.
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        Row (
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The two spacers of weight 1 around an image of weight 3 give the logo three fifths
            // of the width, centred.
            Spacer(modifier = Modifier.weight(1f).height(5.dp))
            Image(
                painter = painterResource(R.drawable.ic_cayinlogo),
                contentDescription = null,
                modifier = Modifier.weight(3f)
            )
            Spacer(modifier = Modifier.weight(1f).height(5.dp))
        }
        Column (
            modifier = Modifier.weight(3f)
        ) {
            HomeCard(nav = HomeNav.DeviceManagement,
                connected = connected.value,
                disconnected = disconnected.value,
                state = loading.value
            ) {
                // The state is read at tap time. LoginComplete opens the CMS list, NoAccount opens
                // the add screen, and a tap in any other state does nothing.
                if (loading.value == LoginState.LoginComplete) {
                    navigateTo(navController, Page.CmsList.name)
                } else if (loading.value == LoginState.NoAccount) {
                    navigateTo(navController, Page.AddCms.name)
                }
            }

            HomeCard(nav = HomeNav.Announcement, noticeCount = unReadCount.value) {
                navigateTo(navController, Page.Announce.name)
            }
            HomeCard(nav = HomeNav.TechnicalSupport) {
                navigateTo(navController, Page.Support.name)
            }
        }
        // The ad_new drawable is shown while the image loads or when it fails. The link comes from
        // the same ad response as the image.
        Ad(modifier = Modifier
            .weight(1f)
            .fillMaxSize(), image = {
            val context = LocalContext.current
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(adResponse.value.image)
                    .crossfade(false)
                    .build(),
                placeholder = painterResource(id = R.drawable.ad_new),
                contentDescription = null,
                contentScale = ContentScale.FillWidth,
                error = painterResource(id = R.drawable.ad_new)
            )
        }, url = adResponse.value.url)
    }
}

/**
 * Shows the ad as a card whose top two corners are rounded by 20dp and whose bottom corners stay
 * square. A tap passes url to intentToWebPage. The default url applies only when a caller leaves
 * it out.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun Ad (
    modifier: Modifier, image: @Composable () -> Unit,
    url: String = "https://www.vendor.example/tw/"
) {
    val context = LocalContext.current
    Card(modifier = modifier, shape = RoundedCornerShape(20.dp, 20.dp),
        backgroundColor = colorResource(id = R.color.color_blue),
        onClick = { intentToWebPage(url, context) }
    ) {
        image()
    }
}

/**
 * A null or empty argument leaves the destination unchanged. Otherwise ("Skin", "7") becomes
 * "Skin/7" when isUrl is false and "Skin?id=7" when it is true.
 */
fun navigateTo(navController: NavController, destination: String, argument: String? = null,
               isUrl: Boolean = false) {
    var dest = destination
    if (!argument.isNullOrEmpty()) {
        dest = if (!isUrl) {
            "$destination/$argument"
        } else {
            Log.d("SKIN", "url id = $argument")
            "$destination?id=$argument"
        }
    }
    navController.navigate(dest) {
        // The options are set only when the graph has a start destination route. launchSingleTop
        // stops a second copy of the current top route from being pushed, and restoreState brings
        // back any state saved for the destination.
        navController.graph.startDestinationRoute?.let {
            // re-selecting the same item
            launchSingleTop = true
            // Restore state
            restoreState = true
        }
    }
}

/**
 * Without network only a toast is shown and nothing is launched. If refreshAccountAndInit throws,
 * the line that clears isLoading is skipped and the flag stays true.
 */
fun refreshAccount(context: Context, coroutineScope: CoroutineScope,
                   cmsManagerViewModel: CmsManagerViewModel
) {
    if (netWorkActive(context)) {
        coroutineScope.launch {
            // The loading flag is set and cleared on the caller's scope. Only refreshAccountAndInit
            // runs on the IO dispatcher, so the flag turns false only after that work returns.
            cmsManagerViewModel.isLoading.value = true
            withContext(Dispatchers.IO) {
                refreshAccountAndInit(cmsManagerViewModel)
            }
            cmsManagerViewModel.isLoading.postValue(false)
        }
    } else {
        Toast.makeText(
            context, context.getString(R.string.nullNetWork),
            Toast.LENGTH_SHORT).show()
    }
}
