package com.bradaza.assistant.kotlin.viewModel.ver2.schedule

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.kotlin.data.entity.schedule.ContentType
import com.bradaza.assistant.kotlin.data.entity.schedule.ImageMaxpect
import com.bradaza.assistant.kotlin.data.entity.schedule.ImageSequence
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc
import com.bradaza.assistant.kotlin.data.entity.schedule.VideoRatio
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.imageResource.ImageState
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource.VideoState
import kotlinx.coroutines.launch

class ContentScheduleViewModel : ViewModel() {

    fun getContentRes(contentType: ContentType,context: Context) {
        viewModelScope.launch {
            when(contentType){
                ContentType.playlist -> {
                    getPlayListMenu()
                    // A saved playlist selection is restored only when editing an item that was
                    // already a playlist and that had entries. Any other case clears both the
                    // selection and the item source.
                    if(isEdit && initContentType == ContentType.playlist && initItemSrc.isNotEmpty()){
                        _playListSelect.value = initItemSrc
                    }else{
                        _playListSelect.value = listOf()
                        _itemSrc.value = listOf()
                    }
                }

                ContentType.program ->{
                    getProgramMenu()
                    if(isEdit && initContentType == ContentType.program){
                        // The saved entry is matched by id against the freshly loaded menu. When
                        // the id is missing, indexOf yields -1 and that value is passed on as is.
                        initItemSrc.firstOrNull()?.id?.let {
                            val index = programs.value.map { item -> item.id }.indexOf(it)
                            selectProgram(index)
                        }
                    }else{
                        selectProgram(0)
                    }
                }

                ContentType.skin -> {
                    getSkinMenu(context)
                    if(isEdit && initContentType == ContentType.skin){
                        initItemSrc.firstOrNull()?.id?.let {
                            val index = skins.value.map { item -> item.id }.indexOf(it)
                            selectSkin(index)
                        }
                    }else{
                        selectSkin(0)
                    }
                }

                ContentType.html_url ->{
                    // The URL is seeded only when the initial type was not html_url, so an
                    // existing URL being edited keeps its value.
                    if(initContentType != ContentType.html_url){
                        val itemSrc = ItemSrc()
                        // The scheme prefix is pre-filled for the user to complete.
                        itemSrc.url = "https://"
                        _itemSrc.value = listOf(itemSrc)
                    }
                }

                ContentType.html_file -> {
                    getHtmlMenu()
                    if(isEdit && initContentType == ContentType.html_file){
                        initItemSrc.firstOrNull()?.name?.let {
                            // HTML files are matched by name, not by id.
                            var index: Int = htmlFile.value.map { item -> item.name }.indexOf(it)
                            selectHtmlFile(index)
                        }
                    }else{
                        selectHtmlFile(0)
                    }
                }

                ContentType.html_qrcode -> {
                    getQrcodeMenu()
                    selectQrcode(0)
                    if(isEdit && initContentType == ContentType.html_qrcode){
                        initItemSrc.firstOrNull()?.uid?.let {
                            // QR codes are matched by uid.
                            val index = qrcode.value.map { item -> item.uid }.indexOf(it)
                            selectQrcode(index)
                        }
                    }else{
                        selectQrcode(0)
                    }
                }

                ContentType.html_weather ->{
                    getCityMenu()
                    if(isEdit && initContentType == ContentType.html_weather){
                        initItemSrc.firstOrNull()?.citys?.let {
                            // Weather entries are matched on their citys value as a whole.
                            val index = city.value.map { item -> item.citys }.indexOf(it)
                            selectCity(index)
                        }
                    }else{
                        selectCity(0)
                    }
                }

                ContentType.html_app -> {
                    getAppMenu()
                    if(isEdit && initContentType == ContentType.html_app){
                        initItemSrc.firstOrNull()?.display_entry?.let {
                            // display_entry is split on "/" and the second segment is taken as the
                            // app id; for "x/app1/opt/sub" that gives "app1".
                            val app = it.split("/")
                            app.getOrNull(1)?.let {
                                val index = apps.value.map { item -> item.appId }.indexOf(it)
                                selectApp(index)
                            }
                            // The option id is everything after the second slash, rejoined with
                            // "/" so that ids that contain slashes stay whole; for
                            // "x/app1/opt/sub" the option id is "opt/sub".
                            app.subList(2, app.size).joinToString("/").let {
                                // This reads appSelect after selectApp has run, so the option list
                                // comes from the app just restored. The app must be selected
                                // before its option.
                                apps.value.getOrNull(appSelect.value)?.displayList?.let{ appDisplays->
                                    selectAppOption(appDisplays.map { item -> item.id  }.indexOf(it))
                                }
                            }
                        }
                    }else{
                        // The option is reset before the app, so the app selection is the one left
                        // in place.
                        selectAppOption(0)
                        selectApp(0)
                    }
                }

                ContentType.video -> {
                    getVideoFileMenu()
                    selectVideoType(0)
                    // With no initial item source, video starts from an empty selection and a
                    // default entry with auto ratio.
                    if(initItemSrc.isEmpty()){
                        _selectedVideoFileState.value = listOf()
                        _itemSrc.value = listOf(ItemSrc(null, null, null, null, null, 0, VideoRatio.VIDEO_RATIO_AUTO, 0, listOf()))
                    }else{
                        if(isEdit && initContentType == ContentType.video){
                            initItemSrc.firstOrNull()?.dsFList?.let {
                                // Saved file names that no longer match a loaded video are dropped
                                // by mapNotNull, and the order of the saved list is kept.
                                val videoFiles = it.mapNotNull { j ->
                                    videoFileResourceState.value.firstOrNull { i -> (i as VideoState).name == j }
                                }
                                setSelectedVideoFiles(videoFiles.toMutableList())
                            }
                        }
                    }
                }

                ContentType.image -> {
                    getImageFileMenu()
                    selectImageType(0)
                    // New image content, or content switched from another type, gets a fresh
                    // entry: forward sequence, proportional aspect and a value of 3 in that slot.
                    if(isEdit && initItemSrc.isNotEmpty() && initContentType == ContentType.image){
                        initItemSrc.firstOrNull()?.dsFList?.let {
                            // Image names not present in the loaded menu are dropped.
                            val imageFiles = it.mapNotNull { j ->
                                imageFileResourceState.value.firstOrNull { i -> (i as ImageState).name == j }
                            }
                            setSelectedImageFiles(imageFiles.toMutableList())
                        }
                    }else{
                        _imageFileSelect.value = listOf()
                        _itemSrc.value = listOf(ItemSrc(
                            null, null, null, null, null, null, null, null, listOf(),
                            null, null, null, null, null, null, 3, null,
                            ImageSequence.Forward, ImageMaxpect.Proportional, listOf()
                        ))
                    }
                }

                else -> {}
            }
        }
    }

}
