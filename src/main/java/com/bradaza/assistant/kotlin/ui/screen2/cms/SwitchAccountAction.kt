/*
 * Click handler that switches to the card's account through accountVM, then calls refresh and back
 * only if Graph.nowAccount reports a connected account.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.entity.cms.AccountCardInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AccountViewModel

/**
 * 內容: 切換至指定帳號，連線成功後重新整理並返回。
 */
internal class SwitchAccountAction(
    private val scope: CoroutineScope,
    private val refresh: () -> Unit,
    private val back: () -> Unit,
    private val accountVM: AccountViewModel,
    private val card: AccountCardInfo,
) : () -> Unit {

    override fun invoke() {
        scope.launch {
            // 切換帳號。
            val switchAccountJob = scope.launch {
                accountVM.switchAccount(accountId = card.accountId)
            }
            // join suspends until switchAccount finishes, so the connection check below runs only
            // after the switch.
            switchAccountJob.join()
            // 重新確認目前帳號是否已連線。
            val nowAccount = Graph.nowAccount.value
            // A null or unconnected account skips both refresh and back, so the screen stays open.
            if (nowAccount?.connected == true) {
                refresh()
                back()
            }
        }
    }
}
