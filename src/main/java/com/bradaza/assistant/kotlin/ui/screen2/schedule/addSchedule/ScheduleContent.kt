/*
 * Shows a schedule-type dropdown and, below it, the resource editor for the chosen type. The view
 * model's contentType flow is the shared source: it is collected into a local selection, and each
 * dropdown pick is written back through changeContentType. Accounts of type CMSWS get a shorter
 * list of options. The file, playlist and HTML callbacks are handed on to the matching editor.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.entity.cms.AccountEntity
import com.bradaza.assistant.kotlin.data.entity.schedule.ContentType
import com.bradaza.assistant.kotlin.ui.component.CayinDropDownMenu
import com.bradaza.assistant.kotlin.ui.screen2.schedule.ScheduleType
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.HTMLResource
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.ImageResource
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.PlaylistResource
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.ProgramResource
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.SkinResource
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.VideoResource
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.contentTypeToScheduleType

@Composable
fun ScheduleContent(
    addMode: Boolean = false,
    contentVM: ContentScheduleViewModel,
    onVideoFileClick: () -> Unit,
    onImageFileClick: () -> Unit,
    onPlayListClick: () -> Unit,
    showHtmlPage: () -> Unit,
) {
    // The as? cast gives null when the value is not an AccountEntity, and a null account falls to
    // the full list.
    val currentAccount = Graph.nowAccount.value as? AccountEntity

    // CMS WS accounts cannot pick the first schedule type
    val selectionList = if (currentAccount?.type == CmsType.CMSWS) {
        // drop(1) removes whichever constant is declared first in ScheduleType, so reordering that
        // enum changes which option is hidden.
        ScheduleType.values().toMutableList().drop(1)
    } else {
        ScheduleType.values().toMutableList()
    }

    // Collecting the flow makes this composable recompose whenever the view model's content type
    // changes.
    val scheduleType = contentVM.contentType.collectAsState().value

    // Keying remember on the type name resets the local selection to the mapped value each time
    // the view model's type changes. Between such changes it keeps the user's pick.
    val selectedType = remember(scheduleType.name) {
        mutableStateOf(contentTypeToScheduleType(scheduleType))
    }

    // The index refers to selectionList, the same list the options are built from, so option i
    // always maps to entry i. Local state is set before the view model is told. For example, html
    // is sent as ContentType.html_file, and any type without a branch only changes the local
    // selection.
    val onSelectChange = { selectIndex: Int ->
        selectedType.value = selectionList[selectIndex]
        when (selectionList[selectIndex]) {
            ScheduleType.skin -> {
                contentVM.changeContentType(ContentType.skin)
            }
            ScheduleType.program -> {
                contentVM.changeContentType(ContentType.program)
            }
            ScheduleType.playlist -> {
                contentVM.changeContentType(ContentType.playlist)
            }
            ScheduleType.video -> {
                contentVM.changeContentType(ContentType.video)
            }
            ScheduleType.image -> {
                contentVM.changeContentType(ContentType.image)
            }
            ScheduleType.html -> {
                contentVM.changeContentType(ContentType.html_file)
            }
            else -> {}
        }
    }

    TextFieldTitle(text = stringResource(id = R.string.type_list))

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // If the current selection is not in selectionList, for example the dropped type for a
        // CMSWS account, indexOf returns -1.
        CayinDropDownMenu(
            options = selectionList.map { it -> stringResource(it.stringRes) },
            selected = selectionList.indexOf(selectedType.value),
            onSelected = onSelectChange
        )

        // Only the HTML editor receives addMode, and a type without a branch renders no editor.
        when (selectedType.value) {
            ScheduleType.skin -> SkinResource(contentVM)
            ScheduleType.program -> ProgramResource(contentVM)
            ScheduleType.playlist -> PlaylistResource(contentVM, onPlayListClick)
            ScheduleType.video -> VideoResource(contentVM, onVideoFileClick)
            ScheduleType.image -> ImageResource(contentVM, onImageFileClick)
            ScheduleType.html -> HTMLResource(contentVM, addMode, showHtmlPage)
            else -> {}
        }
    }
}
