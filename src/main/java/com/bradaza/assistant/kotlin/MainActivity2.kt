/*
 * Hosts the app's Compose UI. On creation it registers the announcement notification channel,
 * hands the application to Graph and starts RefreshAll, then shows a start screen until its
 * callback passes false. After that it gets the activity's view models and gives them all to
 * NavigateScreen. RefreshAll goes through the stored accounts in turn and calls updateAccess for
 * each one that is not logged out; on success it sets the account's CMS type and loads its data.
 * Once every account has been tried, it removes expired SMP entries.
 */
package com.bradaza.assistant.kotlin

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.service.cms.CmsService
import com.bradaza.assistant.kotlin.service.login.LoginService
import com.bradaza.assistant.kotlin.service.smp.SmpService
import com.bradaza.assistant.kotlin.ui.screen.NavigateScreen
import com.bradaza.assistant.kotlin.ui.screen.StartScreen
import com.bradaza.assistant.kotlin.ui.theme.AssistantTheme
import com.bradaza.assistant.kotlin.utils.updateAccess
import com.bradaza.assistant.kotlin.viewModel.AnnouncementViewModel
import com.bradaza.assistant.kotlin.viewModel.CmsManagerViewModel
import com.bradaza.assistant.kotlin.viewModel.ver1.LoginViewModel
import com.bradaza.assistant.kotlin.viewModel.MainViewModel
import com.bradaza.assistant.kotlin.viewModel.PathViewModel
import com.bradaza.assistant.kotlin.viewModel.SkinClockViewModel
import com.bradaza.assistant.kotlin.viewModel.SmpListViewModel
import com.bradaza.assistant.kotlin.viewModel.SmpViewModel
import com.bradaza.assistant.kotlin.viewModel.SupportViewModel
import com.bradaza.assistant.kotlin.viewModel.ViewModelFactory

class MainActivity2 : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These three calls sit in the root content lambda, so they run again whenever it
        // recomposes. Graph.provide comes before RefreshAll, whose effect reads Graph.database.
        setContent {
            createNotificationChannel()
            Graph.provide(application)
            RefreshAll()
            AssistantTheme {
                // remember keeps the flag across recompositions, so the splash stays hidden once
                // StartScreen has cleared it.
                val showSplash = remember { mutableStateOf(true) }
                if (showSplash.value) {
                    // Builds the label by putting "v" in front of the package's versionName, so a
                    // versionName of 1.2 shows as "v1.2".
                    val versionName = "v${
                        LocalContext.current.packageManager.getPackageInfo(
                            packageName, 0
                        ).versionName
                    }"

                    // The callback's Boolean is stored as the new flag, so passing false switches
                    // this branch to NavigateScreen on the next recomposition.
                    StartScreen(versionName) {
                        showSplash.value = it
                    }
                } else {
                    // viewModels ties each instance to this activity's ViewModelStore, so the same
                    // instances are reused each time this branch recomposes.
                    val mainViewModel by viewModels<MainViewModel>()
                    val loginViewModel by viewModels<LoginViewModel>()
                    val cmsManagerViewModel by viewModels<CmsManagerViewModel>()
                    val smpListViewModel by viewModels<SmpListViewModel>()
                    val smpViewModel by viewModels<SmpViewModel>()
                    val announcementViewModel by viewModels<AnnouncementViewModel>()
                    val pathViewModel by viewModels<PathViewModel>()
                    val skinClockViewModel by viewModels<SkinClockViewModel>()
                    // SupportViewModel takes the application in its constructor, so it is built
                    // through a ViewModelFactory lambda instead of the default factory.
                    val supportViewModel by viewModels<SupportViewModel>(
                        factoryProducer = {
                            ViewModelFactory {
                                SupportViewModel(application)
                            }
                        }
                    )
                    NavigateScreen(
                        mainViewModel,
                        loginViewModel,
                        cmsManagerViewModel,
                        smpListViewModel,
                        smpViewModel,
                        announcementViewModel,
                        pathViewModel,
                        skinClockViewModel,
                        supportViewModel
                    )
                }
            }
        }
    }
    /**
     * Channels exist only from API 26, so older devices skip this. Creating a channel whose id
     * already exists does not add a second one, so running this again on recomposition leaves a
     * single channel.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.announce)
            val importance = NotificationManager.IMPORTANCE_LOW
            // Notifications for announcements must be posted with this same id to land in this
            // channel.
            val channel = NotificationChannel("announce_channel", name, importance)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }


}

/**
 * 1. 更新所有帳號的Token與連線狀態，以及CMS、SMP資料
 * 2. 移除已經過期的SMP
 */
@Composable
fun RefreshAll(){
    // The Unit key starts the effect once when RefreshAll enters composition, and recompositions
    // do not restart it. Accounts are handled one after another inside this coroutine.
    LaunchedEffect(Unit) {
        for (acc in Graph.database.accountDao().getAccounts()) {
            // 已登出的帳號不更新
            if (acc.type == CmsType.LOGOUT) continue
            val baseUrl = Graph.baseUrl(acc.http, acc.ip, acc.port)
            // 要登入 (updateAccess marks the account connected, or disconnected on failure)
            val access = LoginService(baseUrl).updateAccess(acc)
            // A null result means that account's login failed, so its CMS type and data are left
            // as they were.
            if (access != null) {
                Graph.loginRepository.setCmsType(acc)
                // 成功，就取得cms & (self)smp
                // SMP data is fetched only after the CMS list call reports success.
                Graph.setCmsSmp(access, acc.id, acc.token, SmpService(baseUrl), CmsService(baseUrl))
            }
        }

        //移除過期的SMP
        DevTransfer.deleteExpireSmp()
    }
}
