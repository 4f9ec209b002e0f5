package com.bradaza.assistant.kotlin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.bradaza.assistant.kotlin.service.cms.CmsService
import com.bradaza.assistant.kotlin.service.login.LoginService
import com.bradaza.assistant.kotlin.service.smp.SmpService
import com.bradaza.assistant.kotlin.utils.updateAccess

const val CHANNEL_ID = "announce_channel"

@Composable
fun UpdateCmsSmpConnect() {
    // Keyed on Unit, so this runs once while the composable stays in composition, not on every
    // recomposition.
    LaunchedEffect(key1 = Unit) {
        // 設置現有帳號之cmsType
        val accountList = Graph.database.accountDao().getAccounts()
        // Each account is handled on its own; one that cannot connect is skipped and the loop
        // moves on to the next.
        accountList.forEach {
            val baseURL = Graph.baseUrl(it.http, it.ip, it.port)
            val cmsService = CmsService(baseURL)
            val smpService = SmpService(baseURL)
            val loginService = LoginService(baseURL)

            // 只有concnect成功才會有connectCmsDataList存在
            val connectCmsDataList = loginService.updateAccess(it) ?: return@forEach

            // The CMS type is set before the CMS and SMP lists are stored for this account.
            Graph.loginRepository.setCmsType(it)
            Graph.setCmsSmp(connectCmsDataList, it.id, it.token, smpService, cmsService)
        }
    }
}
