package com.bradaza.assistant.kotlin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

const val CHANNEL_ID = "announce_channel"

/**
 * 1. 更新所有帳號的Token與連線狀態，以及CMS、SMP資料
 * 2. 移除已經過期的SMP
 */
@Composable
fun RefreshAll(){
    // Keyed on Unit, so this runs once when RefreshAll enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        for (acc in Graph.database.accountDao().getAccounts()) {
            // 要登入
            if (Graph.loginRepository.setToken(acc)) {
                Graph.database.accountDao().updateConnected(acc.id, true)
                // 成功，就取得cms & (self)smp
                if (Graph.cmsRepository.setCmsList(acc)?.isSuccess() == true) {
                    // SMP data is fetched only after the CMS list call reports success.
                    Graph.smpRepository.setSmpList(acc.ip, acc.token)
                }
            } else {
                Graph.database.accountDao().updateConnected(acc.id, false)
            }
        }

        //移除過期的SMP
        DevTransfer.deleteExpireSmp()
    }
}
