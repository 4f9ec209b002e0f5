/*
 * Holds the editing state for one schedule content entry and turns the user's choices into the
 * ItemSrc list exposed as itemSrc. On creation, and on every changeContentType call, getContentRes
 * fetches the resource menu for that type from Graph.scheduleService and then picks an entry. It
 * restores the initial selection when isEdit is set and the type equals initContentType. Each
 * select and on...Change method rewrites _itemSrc, so the last call wins, while the per-type
 * StateFlows keep menus, chosen indexes and options for the screens. Menu loads are suspend calls
 * run in viewModelScope, and getContentRes selects only after its load returns.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2.schedule

import android.content.Context
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.entity.schedule.Casting
import com.bradaza.assistant.kotlin.data.entity.schedule.ContentType
import com.bradaza.assistant.kotlin.data.entity.schedule.ImageEffect
import com.bradaza.assistant.kotlin.data.entity.schedule.ImageMaxpect
import com.bradaza.assistant.kotlin.data.entity.schedule.ImageSequence
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc
import com.bradaza.assistant.kotlin.data.entity.schedule.ResourceImageVideoResp
import com.bradaza.assistant.kotlin.data.entity.schedule.VideoRatio
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.HTMLType
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.ImageType
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.VideoType
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.imageResource.ImageState
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource.VideoState
import com.bradaza.assistant.kotlin.utils.convertYoutubeUrlToEmbeddedUrl
import com.bradaza.assistant.kotlin.utils.extractMuteParam
import java.net.URLDecoder
import java.time.LocalDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ContentScheduleViewModel(
    val context: Context,
    val isEdit:Boolean = true,
    val playback:Int,
    val group:String,
    val initContentType: ContentType = ContentType.program,
    val initItemSrc: List<ItemSrc> = listOf(),
) : ViewModel() {

    private val _contentType = MutableStateFlow(initContentType)
    val contentType: StateFlow<ContentType> = _contentType

    /**
     * _itemSrc is the single result that every branch writes; a reader of itemSrc sees only the
     * most recent selection, whatever its content type.
     */
    private val _itemSrc = MutableStateFlow(initItemSrc)
    val itemSrc: StateFlow<List<ItemSrc>> = _itemSrc

    private val _skins = MutableStateFlow(listOf<ItemSrc>())
    val skins: StateFlow<List<ItemSrc>> = _skins
    /**
     * Selected indexes start at 0 and become -1 when a restore lookup misses, because indexOf
     * returns -1; getOrNull then yields null for that index.
     */
    private val _skinSelect = MutableStateFlow<Int>(0)
    val skinSelect: StateFlow<Int> = _skinSelect

    private val _programs = MutableStateFlow(listOf<ItemSrc>())
    val programs: StateFlow<List<ItemSrc>> = _programs
    private val _programSelect = MutableStateFlow<Int>(0)
    val programSelect: StateFlow<Int> = _programSelect

    private val _playListsResource = MutableStateFlow(listOf<ItemSrc>())
    val playListsResource: StateFlow<List<ItemSrc>> = _playListsResource
    /**
     * _playListSelect starts as initItemSrc, while the other selections start empty or at index 0.
     */
    private val _playListSelect = MutableStateFlow(initItemSrc)
    val playListSelect: StateFlow<List<ItemSrc>> = _playListSelect

    private val _videoFileResourceState = MutableStateFlow(listOf<VideoState>())
    val videoFileResourceState: StateFlow<List<VideoState>> = _videoFileResourceState
    private val _selectedVideoFileState: MutableStateFlow<List<VideoState>> = MutableStateFlow(emptyList())
    val selectedVideoFileState: StateFlow<List<VideoState>> = _selectedVideoFileState
    /**
     * Video options live in their own flows; setSelectedVideoFiles copies their values at call
     * time into the item, so the item holds them as they were at that call.
     */
    private val _videoRandom = MutableStateFlow<Int>(0)
    val videoRandom: StateFlow<Int> = _videoRandom
    private val _videoRatio = MutableStateFlow(VideoRatio.VIDEO_RATIO_AUTO)
    val videoRatio: StateFlow<VideoRatio> = _videoRatio
    private val _videoMute = MutableStateFlow(0)
    val videoMute: StateFlow<Int> = _videoMute

    private val _imageFileResourceState = MutableStateFlow(listOf<ImageState>())
    val imageFileResourceState: StateFlow<List<ImageState>> = _imageFileResourceState
    private val _imageFileSelect: MutableStateFlow<List<ImageState>> = MutableStateFlow(emptyList())
    val imageFileSelect: StateFlow<List<ImageState>> = _imageFileSelect
    /**
     * Image defaults are a duration of 3, no effects, Proportional and Forward; selectImageType
     * reloads them from the first item and falls back to these same values.
     */
    private val _imageDuration = MutableStateFlow<Int>(3)
    val imageDuration: StateFlow<Int> = _imageDuration
    private val _imageEffect = MutableStateFlow<List<ImageEffect>>(emptyList())
    val imageEffect: StateFlow<List<ImageEffect>> = _imageEffect
    private val _imageMaxpect = MutableStateFlow<ImageMaxpect>(ImageMaxpect.Proportional)
    val imageMaxpect: StateFlow<ImageMaxpect> = _imageMaxpect
    private val _imageSequence = MutableStateFlow(ImageSequence.Forward)
    val imageSequence: StateFlow<ImageSequence> = _imageSequence

    private val _htmlFile = MutableStateFlow(listOf<ItemSrc>())
    val htmlFile: StateFlow<List<ItemSrc>> = _htmlFile
    private val _htmlSelect = MutableStateFlow<Int>(0)
    val htmlSelect: StateFlow<Int> = _htmlSelect

    private val _city = MutableStateFlow(listOf<ItemSrc>())
    val city: StateFlow<List<ItemSrc>> = _city
    private val _citySelect = MutableStateFlow<Int>(0)
    val citySelect: StateFlow<Int> = _citySelect

    private val _qrcode = MutableStateFlow(listOf<ItemSrc>())
    val qrcode: StateFlow<List<ItemSrc>> = _qrcode
    private val _qrcodeSelect = MutableStateFlow<Int>(0)
    val qrcodeSelect: StateFlow<Int> = _qrcodeSelect

    /**
     * The two app indexes are read together: selectApp builds its entry with the current option
     * index, and selectAppOption builds it with the current app index.
     */
    private val _apps = MutableStateFlow(listOf<AppState>())
    val apps: StateFlow<List<AppState>> = _apps
    private val _appSelect = MutableStateFlow<Int>(0)
    val appSelect: StateFlow<Int> = _appSelect
    private val _appOptionSelect = MutableStateFlow<Int>(0)
    val appOptionSelect: StateFlow<Int> = _appOptionSelect

    init {
        Log.d("SCHEDULE", "initItemSrc:$initItemSrc ")
        // Loading starts at construction, so the menus and itemSrc for initContentType fill in
        // asynchronously after the object exists.
        getContentRes(initContentType, context)
    }

    private fun getContentRes(contentType: ContentType, context: Context) {
        // Each branch awaits its suspend menu load inside this one coroutine before selecting, so
        // indexOf and getOrNull run against the freshly loaded list. A failed or skipped load
        // leaves the previous list, possibly empty, in place.
        viewModelScope.launch {
            when(contentType){
                ContentType.playlist -> {
                    getPlayListMenu()
                    // The initial playlists are kept only when editing, when the content started
                    // as a playlist, and when there is something to restore; otherwise both the
                    // selection and the item are cleared.
                    if(isEdit && initContentType == ContentType.playlist && initItemSrc.isNotEmpty()){
                        _playListSelect.value = initItemSrc
                    }else{
                        _playListSelect.value = listOf()
                        _itemSrc.value = listOf()
                    }
                }

                ContentType.program ->{
                    // Each program's skin name is looked up in skins.value, so the skins load first.
                    getSkinMenu(context)
                    getProgramMenu()
                    // Restore looks up the initial program id in the loaded menu; a miss gives
                    // index -1, which leaves itemSrc unchanged but sets programSelect to -1.
                    if(isEdit && initContentType == ContentType.program){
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
                    // A missing initial id gives -1; selectSkin then still writes an item whose
                    // id, name and group are all null.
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
                    // When the content started as html_url, itemSrc keeps whatever it holds;
                    // otherwise a placeholder item is written.
                    if(initContentType != ContentType.html_url){
                        // The scheme prefix is pre-filled for the user to complete; html_url keeps its
                        // address in name.
                        val itemSrc = ItemSrc(name = "https://")
                        _itemSrc.value = listOf(itemSrc)
                    }
                }

                ContentType.html_file -> {
                    getHtmlMenu()
                    // HTML files are matched by name, because each menu entry from getHtmlMenu
                    // carries only its filename.
                    if(isEdit && initContentType == ContentType.html_file){
                        initItemSrc.firstOrNull()?.name?.let {
                            var index: Int = htmlFile.value.map { item -> item.name }.indexOf(it)
                            selectHtmlFile(index)
                        }
                    }else{
                        selectHtmlFile(0)
                    }
                }

                ContentType.html_qrcode -> {
                    getQrcodeMenu()
                    // Because selectQrcode(0) runs first, itemSrc holds the first QR code even
                    // before the restore lookup.
                    selectQrcode(0)
                    if(isEdit && initContentType == ContentType.html_qrcode){
                        // QR codes are matched by uid, which getQrcodeMenu fills with the server
                        // item id.
                        initItemSrc.firstOrNull()?.uid?.let {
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
                        // Weather restore compares the citys field, which getCityMenu fills with
                        // the server city id.
                        initItemSrc.firstOrNull()?.citys?.let {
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
                        // display_entry has the form that selectApp builds. For "/abc/main/page",
                        // split gives ["", "abc", "main", "page"]. Index 1, "abc", is matched
                        // against appId. The rest, joined with "/", gives "main/page", which is
                        // matched against the option ids of the app that selectApp has just
                        // chosen.
                        initItemSrc.firstOrNull()?.display_entry?.let {
                            val app = it.split("/")
                            app.getOrNull(1)?.let {
                                val index = apps.value.map { item -> item.appId }.indexOf(it)
                                selectApp(index)
                            }
                            app.subList(2, app.size).joinToString("/").let {
                                apps.value.getOrNull(appSelect.value)?.displayList?.let{ appDisplays->
                                    selectAppOption(appDisplays.map { item -> item.id  }.indexOf(it))
                                }
                            }
                        }
                    }else{
                        // The option index is set before the app so that selectApp, which reads
                        // appOptionSelect, builds the entry from option 0.
                        selectAppOption(0)
                        selectApp(0)
                    }
                }

                ContentType.video -> {
                    getVideoFileMenu()
                    // selectVideoType(0) switches to whichever VideoType entry comes first, and it
                    // may change contentType before any files are restored.
                    selectVideoType(0)
                    // With no initial item, a blank video item is written so that later
                    // itemSrc.firstOrNull() reads find defaults instead of null. The ItemSrc here
                    // is built positionally, so its arguments must follow the constructor's
                    // parameter order.
                    if(initItemSrc.isEmpty()){
                        _selectedVideoFileState.value = listOf()
                        _itemSrc.value = listOf(ItemSrc(null, null, null, null, null, 0, VideoRatio.VIDEO_RATIO_AUTO, 0, listOf()))
                    }else{
                        if(isEdit && initContentType == ContentType.video){
                            initItemSrc.firstOrNull()?.dsFList?.let {
                                // Saved file names that no longer appear in the loaded video list
                                // are dropped by mapNotNull, and the order of dsFList is kept.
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
                    // isNotEmpty is checked together with isEdit, so a non-edit start or an empty
                    // initial list always resets to a blank image item.
                    if(isEdit && initItemSrc.isNotEmpty() && initContentType == ContentType.image){
                        initItemSrc.firstOrNull()?.dsFList?.let {
                            val imageFiles = it.mapNotNull { j ->
                                imageFileResourceState.value.firstOrNull { i -> (i as ImageState).name == j }
                            }
                            setSelectedImageFiles(imageFiles.toMutableList())
                        }
                    }else{
                        _imageFileSelect.value = listOf()
                        // These are positional arguments, so changing the order or count of
                        // ItemSrc's parameters changes which fields these values fill.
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

    fun changeContentType(contentType: ContentType){
        Log.d("SCHEDULE", "changeContentType=$contentType ")
        // The type is published before the reload starts. getContentRes then compares the new type
        // with initContentType, so switching back to the starting type while editing restores the
        // initial selection again.
        _contentType.value = contentType
        getContentRes(contentType, context)
    }

    private suspend fun getSkinMenu(context:Context){
        // Without a service the load returns early and skins keeps its previous value; a missing
        // account sends an empty token.
        val skinApi = Graph.scheduleService?.scheduleApi?:return
        val token = Graph.nowAccount.value?.token ?: ""
        val response = skinApi.resourceSkin(token, group)

        response.fold(
            onSuccess = { resp ->
                Log.d("SCHEDULE", "getSkinMenu = $resp ")
                _skins.value = mutableListOf<ItemSrc>().apply {
                    // Three fixed entries with localized names come first, so a server skin at
                    // position n in the response ends up at index n + 3 in skins.
                    addAll(listOf(
                        ItemSrc(10001, context.getString(R.string.skin_Video)),
                        ItemSrc(10002, context.getString(R.string.skin_Images)),
                        ItemSrc(10003, context.getString(R.string.skin_HTML))  ))
                    // Each server skin gets the response's group as its third field, which is read
                    // back later as skinGroup.
                    addAll(resp.data.items.map { ItemSrc(it.id, it.name, resp.data.group) })
                }
            },
            onFailure = { exception ->
                Log.d("SCHEDULE", "getSkinMenu fail:$exception ")
            }
        )
    }

    fun selectSkin(index: Int) {
        _skinSelect.value = index
        // Because let is used here rather than ?.let, an out-of-range index writes an item with
        // null id, name and group instead of leaving itemSrc alone.
        skins.value.getOrNull(index).let {
            _itemSrc.value = listOf(ItemSrc(it?.id, it?.name, it?.skinGroup))
        }
        Log.d("SCHEDULE", "selectSkin:  _itemSrc.value =${_itemSrc.value} ")

    }

    private suspend fun getProgramMenu(){
        val programApi = Graph.scheduleService?.scheduleApi?:return
        val token = Graph.nowAccount.value?.token ?: ""
        val response = programApi.resourceProgram(token, group)

        // A program whose skin id is not found in skins gets a null skin name but still keeps its
        // skin id.
        response.fold(
            onSuccess = { resp ->
                _programs.value = resp.data.items.map { ItemSrc(it.id, it.name, resp.data.group, skins.value.firstOrNull { skin -> skin.id == it.skin.id }?.name, it.skin.id) }
            },
            onFailure = { exception ->
                Log.d("SCHEDULE", "getSkinMenu fail:$exception ")
            }
        )
    }

    fun selectProgram(index: Int) {
        _programSelect.value = index
        // Unlike selectSkin, ?.let leaves itemSrc unchanged for an index outside the list.
        programs.value.getOrNull(index)?.let {
            _itemSrc.value = listOf(ItemSrc(it.id, it.name, it.skinGroup, it.skinName, it.skinId))
        }
        Log.d("SCHEDULE", "selectProgram:  _itemSrc.value =${_itemSrc.value} ")
    }

    private suspend fun getPlayListMenu(){
        val playListApi = Graph.scheduleService?.scheduleApi?:return
        val token = Graph.nowAccount.value?.token ?: ""
        val response = playListApi.resourcePlaylist(token, group)

        response.fold(
            onSuccess = { resp ->
                _playListsResource.value = resp.data.items.map { ItemSrc(it.id, it.name) }
            },
            onFailure = { exception ->
                Log.d("SCHEDULE", "getSkinMenu fail:$exception ")
            }
        )
    }

    /**
     * The chosen list replaces both the selection and the output item as given, so the caller
     * decides its order and contents.
     */
    fun selectPlayList(playlists: List<ItemSrc>) {
         _playListSelect.value = playlists
        _itemSrc.value = playlists
        Log.d("SCHEDULE", "selectPlayList:  _itemSrc.value = ${_itemSrc.value} ")

    }

    private suspend fun getVideoFileMenu(){
        // The thumbnail prefix joins the base URL, token, group and the fixed video path; each
        // item's filename is appended as the f parameter.
        val fHead = Graph.baseUrl() + Graph.nowAccount.value?.token + "/cms/" + group + "/video/thumbnail?f="
        val videoApi = Graph.scheduleService?.scheduleApi?:return
        val token = Graph.nowAccount.value?.token ?: ""

        val response = videoApi.resourceVideo(token, group)

        // Each server item becomes a VideoState. isFiles is true only when type equals "file",
        // duration falls back to 0 when meta or dur is null, and start and end stay null unless
        // their window is enabled.
        response.fold(
            onSuccess = { resp ->
                _videoFileResourceState.value = resp.data.items.map { VideoState( name = it.filename, imageUrl = fHead + it.filename, isFiles = it.type == "file", duration = it.meta?.dur ?: 0, start = it.from.formToLocalDateTime(), end = it.to.formToLocalDateTime() ) }
            },
            onFailure = { exception ->
                Log.d("SCHEDULE", "getSkinMenu fail:$exception ")
            }
        )
    }

    fun setSelectedVideoFiles(videos: List<VideoState>){
        // The output item takes ratio, random and mute from the state flows as they are now, plus
        // the names of the given videos in order; the VideoState list itself is kept separately
        // for the UI.
        _itemSrc.value = listOf(ItemSrc(ratio = videoRatio.value, random = videoRandom.value, mute = videoMute.value, dsFList = videos.map { video -> video.name }))
        _selectedVideoFileState.value = videos
        Log.d("VideoFiles", "new files list in vm = ${_selectedVideoFileState.value}")
    }

    fun selectVideoType(index: Int){
        // An index outside VideoType.entries yields null and falls to else, which clears itemSrc.
        when(VideoType.entries.getOrNull(index)){
            VideoType.File -> {
                _contentType.value = ContentType.video
                viewModelScope.launch {
                    // Each option is taken from the current first item and falls back to its own
                    // default when that field is null or when itemSrc is empty.
                    _videoRandom.value = itemSrc.value.firstOrNull()?.random?:0
                    _videoRatio.value = itemSrc.value.firstOrNull()?.ratio?:VideoRatio.VIDEO_RATIO_AUTO
                    _videoMute.value = itemSrc.value.firstOrNull()?.mute?:0
                }
            }
            VideoType.Stream -> {
                viewModelScope.launch {
                    // The Stream case keeps the current contentType and fills each missing field
                    // with a fixed default for that stream kind; each kind has its own stream_type
                    // default.
                    when(contentType.value){
                        ContentType.video_stream_rtb -> {
                            _itemSrc.value = listOf(ItemSrc(stream_type = itemSrc.value.firstOrNull()?.stream_type?:3, casting = itemSrc.value.firstOrNull()?.casting?:Casting.CASTING_BROADCAST, channel = itemSrc.value.firstOrNull()?.channel?:1, port = itemSrc.value.firstOrNull()?.port?:8100, ratio = itemSrc.value.firstOrNull()?.ratio?:VideoRatio.VIDEO_RATIO_4_3))
                        }
                        ContentType.video_stream_rtp -> {
                            _itemSrc.value = listOf(ItemSrc(stream_type = itemSrc.value.firstOrNull()?.stream_type?:4, casting = itemSrc.value.firstOrNull()?.casting?:Casting.CASTING_BROADCAST, ip = itemSrc.value.firstOrNull()?.ip?:"", channel = itemSrc.value.firstOrNull()?.channel?:1, port = itemSrc.value.firstOrNull()?.port?:8100, ratio = itemSrc.value.firstOrNull()?.ratio?:VideoRatio.VIDEO_RATIO_4_3))
                        }
                        ContentType.video_stream_rtsp -> {
                            _itemSrc.value = listOf(ItemSrc(stream_type = itemSrc.value.firstOrNull()?.stream_type?:12, url = itemSrc.value.firstOrNull()?.url?:"rtsp://", ratio = itemSrc.value.firstOrNull()?.ratio?:VideoRatio.VIDEO_RATIO_4_3))
                        }
                        ContentType.video_stream_http -> {
                            _itemSrc.value = listOf(ItemSrc(stream_type = itemSrc.value.firstOrNull()?.stream_type?:5, url = itemSrc.value.firstOrNull()?.url?:"http://", ratio = itemSrc.value.firstOrNull()?.ratio?:VideoRatio.VIDEO_RATIO_4_3))
                        }
                        else -> {
                            // Any other current type, such as video after a File choice, gets the
                            // full set of defaults used for video_stream_rtb.
                            _itemSrc.value = listOf(ItemSrc(stream_type = 3, casting = Casting.CASTING_BROADCAST, channel = 1, port = 8100, ratio = VideoRatio.VIDEO_RATIO_4_3))
                        }
                    }
                }
            }
            VideoType.VideoInput -> {
                _contentType.value = ContentType.video_avin
                viewModelScope.launch {
                    // Video input keeps only the ratio, which defaults to 4:3.
                    _itemSrc.value = listOf(ItemSrc(ratio = itemSrc.value.firstOrNull()?.ratio?:VideoRatio.VIDEO_RATIO_4_3))
                }
            }
            VideoType.Youtube -> {
                // For Youtube only the type changes; itemSrc stays as it is until
                // onYouTubeLinkChange writes the link.
                _contentType.value = ContentType.video_youtube
            }
            VideoType.USB ->{
                _contentType.value = ContentType.video_usb
                // USB content carries no item data, so the list is emptied.
                _itemSrc.value = emptyList()
            }
            else -> {
                _itemSrc.value = emptyList()
            }
        }
    }

    private suspend fun getImageFileMenu(){
        // This uses the same URL scheme as getVideoFileMenu, but with the image path.
        val fHead = Graph.baseUrl() + Graph.nowAccount.value?.token + "/cms/" + group + "/image/thumbnail?f="
        val imageApi = Graph.scheduleService?.scheduleApi?:return
        val token = Graph.nowAccount.value?.token ?: ""

        val response = imageApi.resourceImage(token, group)

        response.fold(
            onSuccess = { resp ->
                _imageFileResourceState.value = resp.data.items.map {
                    ImageState(
                        name = it.filename,
                        imageUrl = fHead + it.filename,
                        isFiles = it.type == "file",
                        start = it.from.formToLocalDateTime(),
                        end = it.to.formToLocalDateTime()
                    )
                }
            },
            onFailure = { exception ->
                Log.d("SCHEDULE", "getSkinMenu fail:$exception ")
            }
        )
    }

    private fun ResourceImageVideoResp.Data.VideoImageItem.FromTo?.formToLocalDateTime(): LocalDateTime? {
        // A FromTo window counts only when it is present and enabled; otherwise the file has no
        // start or end bound.
        return if(this != null && this.enable){
            this.time.toLocalDateTime()
        }else null
    }

    // Parses a "yyyyMMddHHmm" timestamp
    private fun String.toLocalDateTime():LocalDateTime{
        // Fixed offsets are used: characters 0-3 are the year, 4-5 the month, 6-7 the day, 8-9 the
        // hour and 10-11 the minute, and anything past 12 is ignored. A shorter string makes
        // substring throw, non-digits make toInt throw, and an impossible value such as month 13
        // makes LocalDateTime.of throw.
        val year = this.substring(0,4).toInt()
        val month = this.substring(4,6).toInt()
        val day = this.substring(6,8).toInt()
        val hour = this.substring(8,10).toInt()
        val minute = this.substring(10,12).toInt()

        return LocalDateTime.of(year, month, day, hour, minute)
    }

    fun setSelectedImageFiles(images: List<ImageState>){
        // As with video, the item takes duration, sequence, maxpect and effect as they are at call
        // time, and lists the image names in order.
        _itemSrc.value = listOf(ItemSrc(duration = imageDuration.value, sequence = imageSequence.value, maxpect = imageMaxpect.value, effect = imageEffect.value, dsFList = images.map { image -> image.name }))
        _imageFileSelect.value = images
        Log.d("VideoFiles", "new files list in vm = ${_selectedVideoFileState.value}")
    }

    fun selectImageType(index: Int){
        // Index 0 is whatever ImageType entry comes first; an unknown index clears itemSrc without
        // changing the type.
        when(ImageType.entries.getOrNull(index)){
            ImageType.File -> {
                _contentType.value = ContentType.image

                viewModelScope.launch {
                    _imageDuration.value = itemSrc.value.firstOrNull()?.duration?:3
                    _imageEffect.value = itemSrc.value.firstOrNull()?.effect?: emptyList()
                    _imageMaxpect.value = itemSrc.value.firstOrNull()?.maxpect?: ImageMaxpect.Proportional
                    _imageSequence.value = itemSrc.value.firstOrNull()?.sequence?: ImageSequence.Forward
                }

            }
            ImageType.USB -> {
                _contentType.value = ContentType.image_usb
                _itemSrc.value = emptyList()
            }
            else -> {
                _itemSrc.value = emptyList()
            }
        }
    }



    private suspend fun getHtmlMenu(){
        val htmlApi = Graph.scheduleService?.scheduleApi?:return
        val token = Graph.nowAccount.value?.token ?: ""
        val response = htmlApi.resourceHtml(token, group)

        response.fold(
            onSuccess = { resp ->
                _htmlFile.value = resp.data.items.map { ItemSrc(name = it.filename) }
            },
            onFailure = { exception ->
                Log.d("SCHEDULE", "getSkinMenu fail:$exception ")
            }
        )
    }

    fun selectHtmlType(index: Int){
        // Unlike changeContentType, this only sets the type; it neither loads menus nor touches
        // itemSrc. A null entry, from an out-of-range index, maps to html_file.
        when(HTMLType.entries.getOrNull(index)){
            null -> {
                _contentType.value = ContentType.html_file
            }
            HTMLType.File -> {
                _contentType.value = ContentType.html_file
            }
            HTMLType.URL -> {
                _contentType.value = ContentType.html_url
            }
            HTMLType.HTMLCode -> {
                _contentType.value = ContentType.html_code
            }
            HTMLType.Twitter -> {
                _contentType.value = ContentType.html_twitter
            }
            HTMLType.XPost -> {
                _contentType.value = ContentType.html_xpost
            }
            HTMLType.APP -> {
                _contentType.value = ContentType.html_app
            }
            HTMLType.QRCode -> {
                _contentType.value = ContentType.html_qrcode
            }
            HTMLType.Weather -> {
                _contentType.value = ContentType.html_weather
            }
            else -> {}
        }

    }

    fun selectHtmlFile(index: Int){
        _htmlSelect.value = index
        // An index with no file writes an empty list rather than an item with a null name.
        htmlFile.value.getOrNull(index)?.name.let {
            _itemSrc.value = if(it == null)emptyList() else listOf(ItemSrc(name = it))
        }

    }

    private suspend fun getCityMenu(){
        val resApi = Graph.scheduleService?.scheduleApi?:return
        val token = Graph.nowAccount.value?.token ?: ""
        val response = resApi.resourceCity(token, group)

        // The city id is kept in citys and the display name in name.
        response.fold(
            onSuccess = { resp ->
                _city.value = resp.data.items.map { ItemSrc(citys = it.id, name = it.name) }
            },
            onFailure = { exception ->
                Log.d("SCHEDULE", "getSkinMenu fail:$exception ")
            }
        )
    }

    fun selectCity(index: Int){
        _citySelect.value = index

        // An index outside the list writes one item with null citys.
        city.value.getOrNull(index).let {
            _itemSrc.value = listOf(ItemSrc(citys = it?.citys))
        }
    }

    private suspend fun getQrcodeMenu(){
        val resApi = Graph.scheduleService?.scheduleApi?:return
        val token = Graph.nowAccount.value?.token ?: ""
        val response = resApi.resourceQrcode(token, group)

        response.fold(
            onSuccess = { resp ->
                _qrcode.value = resp.data.items.map { ItemSrc(name = it.name, uid = it.id) }
            },
            onFailure = { exception ->
                Log.d("SCHEDULE", "getSkinMenu fail:$exception ")
            }
        )
    }

    fun selectQrcode(index: Int){
        _qrcodeSelect.value = index
        // A missing index still writes one item, with null name and uid.
        val code = qrcode.value.getOrNull(index)
        _itemSrc.value = listOf(ItemSrc(name = code?.name, uid = qrcode.value.getOrNull(index)?.uid))
    }

    private suspend fun getAppMenu(){
        val resApi = Graph.scheduleService?.scheduleApi?:return
        val token = Graph.nowAccount.value?.token ?: ""
        val response = resApi.resourceApp(token, group)

        // Apps whose display list is null or empty are dropped, so every AppState here has at
        // least one option. appId is the webroot, and displayId starts at the first option's
        // playback_id, or an empty string when that is null.
        response.fold(
            onSuccess = { resp ->
                Log.d("SCHEDULE", "app data = ${resp.data.items} ")
                _apps.value = resp.data.items.filter { it.display?.list?.isNotEmpty() == true }.map { AppState(
                    name = it.name,
                    appId = it.webroot,
                    displayId = mutableStateOf(it.display?.list?.firstOrNull()?.playback_id ?: ""),
                    displayList = it.display?.list?.map { option -> AppState.MenuOption(id = option.playback_id, name = option.name ) } ) }
            },
            onFailure = { exception ->
                Log.d("SCHEDULE", "getSkinMenu fail:$exception ")
            }
        )
    }

    fun selectApp(index: Int){
        _appSelect.value = index

        val app = apps.value.getOrNull(index)
        _itemSrc.value =
            listOf(
                app?.let {
                    // The entry is written only when both appId and the selected option's id are
                    // non-empty; for appId "abc" and option id "main" it is "/abc/main".
                    // Otherwise, including for an out-of-range app index, a blank ItemSrc is
                    // written.
                    if (it.appId.isNotEmpty() && app.displayList?.getOrNull(appOptionSelect.value)?.id.isNullOrEmpty().not()) {
                        ItemSrc(display_entry = "/${app.appId}/${app.displayList?.getOrNull(appOptionSelect.value)?.id}")
                    } else ItemSrc()
                } ?: ItemSrc())

    }

    fun selectAppOption(index: Int){
        _appOptionSelect.value = index

        val app = apps.value.getOrNull(appSelect.value)
        _itemSrc.value = listOf( app?.let {
            // This follows the same rule as selectApp, but with the new option index and the
            // current app; choosing an option before any apps are loaded gives a blank item.
            if (it.appId.isNotEmpty() && app.displayList?.getOrNull(index)?.id.isNullOrEmpty().not()) {
                ItemSrc(display_entry = "/${app.appId}/${app.displayList?.getOrNull(index)?.id}")
            } else ItemSrc()
        } ?: ItemSrc()
        )
    }

    fun onHtmlUrlChange(htmlUrl: List<ItemSrc>){
        // The given list replaces itemSrc as it is.
        _itemSrc.value = htmlUrl
    }

    fun selectVideoInput(itemSrc: ItemSrc){
        _itemSrc.value = listOf(itemSrc)
    }

    fun onVideoStreamChange(itemSrc: ItemSrc, contentType: ContentType){
        // stream_type is fixed by contentType rather than taken from the input, so switching kind
        // resets it. Other fields come from the input, with defaults of channel 1, port 8100 and
        // ratio 4:3.
        when(contentType){
            ContentType.video_stream_rtb -> {
                // rtb keeps the input's ip when one is given, or an empty string otherwise.
                _itemSrc.value = listOf(ItemSrc(stream_type = 3, casting = itemSrc.casting ?: Casting.CASTING_BROADCAST, ip = itemSrc.ip?:"", channel = itemSrc.channel?:1, port = itemSrc.port?:8100, ratio = itemSrc.ratio?:VideoRatio.VIDEO_RATIO_4_3))
            }
            ContentType.video_stream_rtp -> {
                // A broadcast rtp item drops the ip; any other casting value is stored as
                // multicast with the input's ip.
                if(itemSrc.casting == Casting.CASTING_BROADCAST){
                    _itemSrc.value = listOf(ItemSrc(stream_type = 4, casting = Casting.CASTING_BROADCAST, port = itemSrc.port?:8100, ratio = itemSrc.ratio?:VideoRatio.VIDEO_RATIO_4_3))
                }else{
                    _itemSrc.value = listOf(ItemSrc(stream_type = 4, casting = Casting.CASTING_MULTICAST, ip = itemSrc.ip?:"", port = itemSrc.port?:8100, ratio = itemSrc.ratio?:VideoRatio.VIDEO_RATIO_4_3))
                }
            }
            ContentType.video_stream_rtsp -> {
                _itemSrc.value = listOf(ItemSrc(stream_type = 12, url = itemSrc.url?:"rtsp://", ratio = itemSrc.ratio?:VideoRatio.VIDEO_RATIO_4_3))
            }
            ContentType.video_stream_http -> {
                _itemSrc.value = listOf(ItemSrc(stream_type = 5, url = itemSrc.url?:"http://", ratio = itemSrc.ratio?:VideoRatio.VIDEO_RATIO_4_3))
            }
            else -> {
                _itemSrc.value = listOf(ItemSrc(stream_type = 3, casting = Casting.CASTING_BROADCAST, channel = 1, port = 8100, ratio = VideoRatio.VIDEO_RATIO_4_3))
            }
        }
    }

    fun onYouTubeLinkChange(url: String){
        // The original url, the value from convertYoutubeUrlToEmbeddedUrl and the mute value from
        // extractMuteParam go into a single item, which replaces whatever was there.
        val videoId = convertYoutubeUrlToEmbeddedUrl(url)
        val videoMute = extractMuteParam(url)
        _itemSrc.value = listOf(ItemSrc(mute = videoMute, url = url, emurl = videoId))
    }

    /**
     * Decodes the code field of the first initial item as URL-encoded UTF-8 text, so "+" becomes a
     * space and "%3C" becomes "<". It reads initItemSrc, not itemSrc, so it does not reflect later
     * changes to itemSrc, and an absent code gives an empty string.
     */
    fun getHtmlCode(): String = URLDecoder.decode(initItemSrc.firstOrNull()?.code?:"", "UTF-8")



}
