/*
 * Sets up the app when the activity starts. Inside setContent it registers the announcement
 * notification channel, hands the application to Graph and starts a one-time refresh of stored
 * accounts. It then shows StartScreen until that screen reports loading is done, and after that
 * PrevNavBar with five activity-scoped view models. Graph.provide runs before the refresh so that
 * the refresh's use of Graph.database and the services comes after it.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.service.cms.CmsService
import com.bradaza.assistant.kotlin.service.login.LoginService
import com.bradaza.assistant.kotlin.service.smp.SmpService
import com.bradaza.assistant.kotlin.ui.screen.StartScreen
import com.bradaza.assistant.kotlin.ui.screen2.navigate.PrevNavBar
import com.bradaza.assistant.kotlin.utils.updateAccess
import com.bradaza.assistant.kotlin.viewModel.ver2.AnnouncementViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsInfoViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsSmpListViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.SmpPlayerVM
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel

/**
 * Same literal as the id hardcoded in createNotificationChannel. Keep both equal so notifications
 * posted with this id land in the registered channel.
 */
const val CHANNEL_ID = "announce_channel"

@Composable
fun UpdateCmsSmpConnect() {
    // Keying on Unit makes the refresh run once when this composable enters composition, not on
    // every recomposition.
    LaunchedEffect(key1 = Unit) {
        // 設置現有帳號之cmsType
        val accountList = Graph.database.accountDao().getAccounts()
        // Accounts are refreshed one after another in the effect's coroutine. A null result from
        // updateAccess skips only that account.
        accountList.forEach {
            // 已登出的帳號不更新
            if (it.type == CmsType.LOGOUT) return@forEach
            val baseURL = Graph.baseUrl(it.http, it.ip, it.port)
            val cmsService = CmsService(baseURL)
            val smpService = SmpService(baseURL)
            val loginService = LoginService(baseURL)

            // 只有concnect成功才會有connectCmsDataList存在
            val connectCmsDataList = loginService.updateAccess(it) ?: return@forEach

            // Only reached when updateAccess returned connection data, so the CMS type and SMP
            // links are stored only for accounts that connected.
            Graph.loginRepository.setCmsType(it)
            Graph.setCmsSmp(connectCmsDataList, it.id, it.token, smpService, cmsService)
        }
    }
}

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These calls sit in the composable body, so they run again whenever this content
        // recomposes. Registering an existing channel id again is allowed by Android.
        setContent {
            createNotificationChannel()
            Graph.provide(application)
            UpdateCmsSmpConnect()

            // viewModels is scoped to the activity, so these instances outlive recomposition and
            // configuration changes.
            val cmsInfoViewModel by viewModels<CmsInfoViewModel>()
            val cmsSmpListViewModel by viewModels<CmsSmpListViewModel>()
            val smpPlayerVM by viewModels<SmpPlayerVM>()
            val scheduleViewModel by viewModels<ScheduleViewModel>()
            val announcementViewModel by viewModels<AnnouncementViewModel>()

            // remember keeps the flag across recompositions only, so a recreated activity shows
            // StartScreen again.
            var startPageLoading by remember { mutableStateOf(true) }
            if (startPageLoading) {
                // StartScreen gets the version text and a callback. Passing false switches to
                // PrevNavBar.
                StartScreen("v2.1.24309") { startPageLoading = it }
            } else {
                PrevNavBar(
                    cmsInfoViewModel,
                    cmsSmpListViewModel,
                    smpPlayerVM,
                    scheduleViewModel,
                    announcementViewModel
                )
            }
        }
    }

    private fun createNotificationChannel() {
        // NotificationChannel is only available on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.announce)
            val channel =
                NotificationChannel(
                    "announce_channel",
                    name,
                    NotificationManager.IMPORTANCE_LOW
                )
            // Register the channel with the system
            val notificationManager: NotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

}
