/*
 * Click handler that, on each call, starts a coroutine in the given scope and passes the view
 * models, context, name state and current account to refreshUI.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsInfoViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsSmpListViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.SmpPlayerVM
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PrevNavBarRefreshClick(private val scope: CoroutineScope,
                             private val cmsInfoVM: CmsInfoViewModel,
                             private val scheduleVM: ScheduleViewModel,
                             private val smpPlayerVM: SmpPlayerVM,
                             private val cmsSmpVM: CmsSmpListViewModel,
                             private val context: Context,
                             private val cmsName: MutableState<String>
): () -> Unit {
    override fun invoke() {
        scope.launch {
            // The account is read when the coroutine runs, not when the handler is built, so a
            // change to Graph.nowAccount between construction and click is picked up.
            val account = Graph.nowAccount.value
            refreshUI(cmsInfoVM, scheduleVM, smpPlayerVM, cmsSmpVM, context, cmsName, account)
        }
    }

}
