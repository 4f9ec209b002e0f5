/*
 * Login-success handler that launches refreshUI with the current account from Graph.nowAccount and
 * then shows a short success toast on the calling thread.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsInfoViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsSmpListViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.SmpPlayerVM
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PrevNavBarSaveClick(private val scope: CoroutineScope,
                          private val context: Context,
                          private val cmsInfoVM: CmsInfoViewModel,
                          private val scheduleVM: ScheduleViewModel,
                          private val smpPlayerVM: SmpPlayerVM,
                          private val cmsSmpVM: CmsSmpListViewModel,
                          private val cmsName: MutableState<String>): () -> Unit {
    override fun invoke() {
        // launch returns at once, so the toast below can appear before refreshUI finishes, or even
        // before it starts.
        scope.launch {
            val account = Graph.nowAccount.value
            refreshUI(cmsInfoVM, scheduleVM, smpPlayerVM, cmsSmpVM, context, cmsName, account)
        }

        // Shown on every invoke whatever refreshUI does, since nothing here waits for it or checks
        // its outcome.
        Toast.makeText(context, context.getString(R.string.success), Toast.LENGTH_SHORT).show()
    }

}
