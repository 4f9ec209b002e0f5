/*
 * Provides a screen for editing a list of images, with a bottom sheet for adding more.
 * EditImageScreen reads the current selection and the available image resources from
 * ContentScheduleViewModel and shows the selection in a card list. It also hosts AddImageScreen in
 * a modal bottom sheet. Images picked in the sheet come back through onImageAddClick, are appended
 * to the selection and written with setSelectedImageFiles, and deletions from the list are written
 * the same way. The shared list widgets work on MediaState, so the private mappers copy the same
 * five fields from ImageState to MediaState on the way in and back on the way out.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.imageResource

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.ButtonSheetContent
import com.bradaza.assistant.kotlin.ui.component.ButtonSheetCorner
import com.bradaza.assistant.kotlin.ui.screen2.navigate.AddScheduleFAB
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource.EmptyFile
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource.MediaFileList
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource.MediaState
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource.SelectedFileRow
import com.bradaza.assistant.kotlin.ui.component.BackIcon
import com.bradaza.assistant.kotlin.ui.component.EditIcon
import com.bradaza.assistant.kotlin.ui.theme.cornerUp
import com.bradaza.assistant.kotlin.ui.theme.light
import com.bradaza.assistant.kotlin.ui.theme.white
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

import kotlinx.coroutines.launch

import unnamed.BackNavElement
import unnamed.modalBackNavElement

/**
 * 下方彈出式分頁，新增圖片至“圖片清單”中
 * @param resourceImage 裝置儲存中的圖片清單資料
 * @param onImageAddClick 傳遞選擇後之圖片資料
 **/
@Composable
fun AddImageScreen(
    back: () -> Unit,
    resourceImage: List<ImageState>,
    onImageAddClick:(List<ImageState>)->Unit
){
    // The picked images live in a remembered snapshot list that is changed in place with add,
    // removeAt and clear, so each change recomposes the preview row without replacing the state.
    val selectedFiles = remember {mutableStateOf(mutableStateListOf<ImageState>())}
    // The add button passes this same list object to onImageAddClick and then clears it, so the
    // callback must copy the elements before returning; EditImageScreen does this with addAll into
    // a new list.
    ButtonSheetContent(
        title = stringResource(R.string.video_media_files),
        topBarAction = { TextButton(onClick = { onImageAddClick(selectedFiles.value);selectedFiles.value.clear();back()}) { Text(stringResource(R.string.btn_add)) }},
        preContent = {SelectedFileRow(selectedFiles.value.toMediaStateList()){selectedFiles.value.removeAt(it) } },
        content = {
            MediaFileList(
                modifier = Modifier.padding(it),
                files = resourceImage.toMediaStateList(),
                onFilesUpdate = {},
                clickable = true,
                onDelete = false
            ) {
                // Every tap appends, and nothing checks for duplicates, so tapping one image twice
                // adds it twice.
                selectedFiles.value.add(it.toImageState())
            }
        }
    )
}
/**
 * 檔案列表(可編輯)
 * */
@Composable
fun EditImageScreen(
    back: () -> Unit,
    backNavElement: BackNavElement,
    contentVM: ContentScheduleViewModel
){
    //選擇的圖片清單
    val editImageList = contentVM.imageFileSelect.collectAsState().value
    // Both values are collected from view model flows, so a change to either one recomposes this
    // screen with the new lists.
    val imageResources = contentVM.imageFileResourceState.collectAsState().value

    // Showing and hiding the sheet are suspend calls, so they run in this composition-bound scope.
    val scope = rememberCoroutineScope()
    //新增圖片彈出分頁 sheet
    val modalBottomSheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    //新增 sheet 及時設定
    backNavElement.add(
        modalBackNavElement(
            modalBottomSheetState ,
            scope
        )
    )

    // Edit mode flag: when true, the top bar shows a Done button instead of the edit icon, the add
    // button is hidden and the list is drawn with delete controls.
    val onDelete = remember { mutableStateOf(false) }

    // These are launched rather than awaited, so callers return before the sheet animation
    // finishes.
    fun showPage(){ scope.launch { modalBottomSheetState.show() } }//顯示圖片選擇後的分頁
    fun hidePage(){ scope.launch { modalBottomSheetState.hide() } }//隱藏圖片選擇後的分頁

    // The add callback keeps the existing order and puts new picks after it; for example, a
    // selection of [a, b] plus picked [c] is saved as [a, b, c].
    ButtonSheetCorner(
        sheetContent ={
            AddImageScreen(
                back = { hidePage() },
                resourceImage = imageResources,
                onImageAddClick = {
                    //將圖片加至清單中
                    val list = arrayListOf<ImageState>()
                    list.addAll(editImageList)
                    list.addAll(it)
                    contentVM.setSelectedImageFiles(list)
                }
            )
        },
        sheetState = modalBottomSheetState ,
        content ={
            Scaffold(
                topBar = {
                    CenterAlignedTopAppBar(
                        title = {},
                        navigationIcon = {
                            IconButton(
                                onClick = back,
                                modifier = Modifier.padding(start =9.dp)
                            ) { BackIcon() }
                        },
                        actions = {
                            if (editImageList.isNotEmpty()) {
                                // The edit toggle appears only while there is something to delete.
                                if (onDelete.value) TextButton(onClick = { onDelete.value = false }) { Text(stringResource(R.string.done)) }
                                else IconButton(onClick = { onDelete.value = true }) { EditIcon() }
                            }
                        },
                        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                            containerColor = light,
                            scrolledContainerColor = light
                        )
                    )
                },
                floatingActionButton = { if (!onDelete.value) AddScheduleFAB({ showPage() }) }
            ) {
                // An empty selection shows the EmptyFile placeholder instead of the card.
                if(editImageList.isEmpty())  EmptyFile()
                else {
                    Card(
                        modifier = Modifier
                            .padding(it)
                            .fillMaxSize()
                            .padding(horizontal = 15.dp),
                        shape = cornerUp,
                        colors = CardDefaults.cardColors(containerColor = white)
                    ) {
                        // Edits come back as MediaState, are converted and saved to the view
                        // model, and removing the last item also leaves edit mode, so the add
                        // button returns alongside the empty placeholder.
                        MediaFileList(
                            files = editImageList.toMediaStateList(),
                            onFilesUpdate = {
                                contentVM.setSelectedImageFiles(it.toImageStateList())
                                if (it.isEmpty()) onDelete.value = false
                            },
                            onDelete = onDelete.value
                        )
                    }
                }
            }
        }
    )

}

/**
 * 將 imageState 轉成 MediaState
 * */
private fun List<ImageState>.toMediaStateList(): List<MediaState>{
    // Copies each element field by field, keeping the list's size and order.
    return this.map {
        MediaState(
            name = it.name,
            imageUrl = it.imageUrl,
            start = it.start,
            isFiles = it.isFiles,
            end = it.end
        )
    }
}
/**
 * The inverse of toMediaStateList, used when saving list edits back to the view model.
 */
private fun List<MediaState>.toImageStateList(): List<ImageState>{
    return this.map {
        ImageState(
            name = it.name,
            imageUrl = it.imageUrl,
            start = it.start,
            isFiles = it.isFiles,
            end = it.end
        )
    }
}
/**
 * Single-item form of the same copy, used when a tapped resource is added to the pending picks.
 */
private fun MediaState.toImageState(): ImageState{
    return ImageState(
        name = this.name,
        imageUrl = this.imageUrl,
        start = this.start,
        isFiles = this.isFiles,
        end = this.end
    )
}
