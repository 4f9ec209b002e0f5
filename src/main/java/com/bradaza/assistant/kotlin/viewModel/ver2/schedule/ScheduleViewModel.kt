/*
 * Holds the state of a schedule screen for the current account: access, the group list, the chosen
 * playback channel, the chosen date, per-day event counts for the month, and the cards for the
 * chosen day. On creation and on reloadData it loads the groups first and then the whole month's
 * periods from Graph.scheduleService. switchGroup, switchPlayback, switchDate and refreshSchedule
 * request the month again. Calendar counts, day cards and edit data are all built from the stored
 * periodScheduleResp, with cardEventToday deciding whether a period's time rule falls on a date.
 * Error replies either reset everything through initData or only refresh the account's access.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2.schedule

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.ApiMsg
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.entity.cms.AccountEntity
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState
import com.bradaza.assistant.kotlin.data.entity.schedule.ScheduleResp
import com.bradaza.assistant.kotlin.data.entity.schedule.Time
import com.bradaza.assistant.kotlin.repository.ApiUtils
import com.bradaza.assistant.kotlin.utils.disconnectAccount
import com.bradaza.assistant.kotlin.utils.firstDayOfMonth
import com.bradaza.assistant.kotlin.utils.lastDayOfMonth
import com.bradaza.assistant.kotlin.utils.scheduleAccess
import com.bradaza.assistant.kotlin.utils.updateAccess
import com.bradaza.assistant.kotlin.utils.updateNowAccountAccess
import com.bradaza.assistant.kotlin.viewModel.ver2.GroupOption
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import androidx.compose.runtime.mutableStateOf
import com.bradaza.assistant.kotlin.data.entity.schedule.ContentType
import com.bradaza.assistant.kotlin.data.entity.schedule.TimeLocType
import com.bradaza.assistant.kotlin.ui.screen2.schedule.ScheduleType
import com.bradaza.assistant.kotlin.utils.checkBetweenPeriod
import com.bradaza.assistant.kotlin.utils.checkOnMonth
import com.bradaza.assistant.kotlin.utils.checkOnMonthOfYear
import com.bradaza.assistant.kotlin.utils.checkOnWeekDate
import com.bradaza.assistant.kotlin.utils.checkOnWeekOfMonth

class ScheduleViewModel : ViewModel() {

    private val _accessible = MutableStateFlow(true)
    val accessible: StateFlow<Boolean> get() = _accessible

    private val _errorMsg = MutableStateFlow(R.string.no_permission)
    val errorMsg: StateFlow<Int> get() = _errorMsg

    /**
     * Number of playback channels the screen offers: setPlaybackCount sets 4 for CMSSE and 1
     * otherwise. _playback is the chosen channel, starts at 1 and is sent unchanged as the
     * schedules request's playback argument.
     */
    private val _playbackCount = MutableStateFlow(1)
    val playbackCount: StateFlow<Int> get() = _playbackCount

    private val _playback = MutableStateFlow(1)
    val playback: StateFlow<Int> get() = _playback

    private val _groups = MutableStateFlow(emptyList<GroupOption>())
    val groups: StateFlow<List<GroupOption>> get() = _groups

    /**
     * Index into groups, not a group id. 0 means the first entry, and setSchedule reads it with
     * getOrNull, so an index past the list end sends no request.
     */
    private val _selectGroup = MutableStateFlow(0)
    val selectGroup: StateFlow<Int> get() = _selectGroup

    // calendar
    private val _selectedDate = MutableStateFlow(LocalDate.now())
    val selectedDate: StateFlow<LocalDate> get() = _selectedDate

    /**
     * One entry per day of the selected month, where index 0 is the first day, each holding how
     * many stored periods fall on that day.
     */
    private val _calendarEvents = MutableStateFlow(emptyList<Int>())
    val calendarEvents: StateFlow<List<Int>> get() = _calendarEvents

    private val _scheduleCardsOfDay = MutableStateFlow(emptyList<PeriodState>())
    val scheduleCardsOfDay: StateFlow<List<PeriodState>> get() = _scheduleCardsOfDay

    /**
     * The period list from the last accepted schedules reply. It covers the whole month, and the
     * dots, day cards and getEditData all read from it.
     */
    var periodScheduleResp: List<ScheduleResp.Data.Schedule.Period> = emptyList()

    private val _emergencyData = MutableStateFlow(ScheduleResp.Data.Schedule.Emergency())
    val emergencyData: StateFlow<ScheduleResp.Data.Schedule.Emergency> get() = _emergencyData

    private val _defaultData = MutableStateFlow(ScheduleResp.Data.Schedule.Default())
    val defaultData: StateFlow<ScheduleResp.Data.Schedule.Default> get() = _defaultData

    init {
        // setGroup suspends until the group list is stored, so setSchedule can read groups.value
        // to pick a group name. With no current account nothing is loaded.
        viewModelScope.launch {
            Graph.nowAccount.value?.let{ account ->
                setGroup(account)
                setSchedule(LocalDate.now(), account.token)
            }
        }
    }

    /**
     * Updates accessible from the account's schedule access and returns the failure string
     * resource, so the caller can show it only when access turns out disabled.
     */
    private fun setAccess(account: AccountEntity): Int{
        val msg = account.scheduleAccess()
        _accessible.value = msg.enable
        return msg.failResString
    }

    private fun setPlaybackCount(cmsType: CmsType?){
        _playbackCount.value = if (cmsType == CmsType.CMSSE) 4 else 1
        _playback.value = 1
    }

    private suspend fun setGroup(account: AccountEntity){
        // Without a schedule service the method returns at once and leaves the current groups
        // untouched.
        val scheduleApi = Graph.scheduleService?.scheduleApi?:return
        val token = account.token
        val result = scheduleApi.groups(token)
        result.onSuccess{ resp ->
            when(resp.code){
                ApiMsg.Success.respCode -> {
                    val allGroups = resp.data.allGroups

                    // groupBy keeps its keys in the order each level first appears in allGroups,
                    // so children are placed only after their parent level is in the list. If a
                    // parent is missing, indexOf gives -1 and the child is inserted at index 0.
                    val origin = allGroups.groupBy { it.level }

                    val sortGroup = buildList {
                        origin.forEach { (level, groups) ->
                            if (level == 1) {
                                addAll(groups.filter { it.level == level }.map { GroupOption(it.name, it.level) })
                            } else {
                                groups?.let {
                                    val subGroup = groups.filter { it.level == level }
                                    subGroup.forEach { group ->
                                        val insertIndex = indexOf(GroupOption(group.parent, group.level - 1)) + 1
                                        add(insertIndex, GroupOption(group.name, group.level))
                                    }
                                }
                            }
                        }
                    }

                    val finalGroups = if (resp.data.groupMode == 1) {
                        // 不講究階層權限的顯示全部
                        sortGroup.toList()
                    } else {
                        //有階層權限時keys只用來知道當前Acc有權限看到的
                        sortGroup.map { group ->
                            group.copy(available =  resp.data.accessibleGroup.contains(group.name))
                        }
                    }

                    _groups.value = finalGroups
                    // The reply can change the list, so the selection goes back to the first
                    // entry.
                    _selectGroup.value = 0
                }
                ApiMsg.Fail.respCode -> {
                    Log.d("SCHEDULE", "SCHEDULE get group fail")
                    // Every non-success code does the same thing: it clears all screen state,
                    // which also marks the screen inaccessible, and then asks for the account's
                    // access to be refreshed.
                    initData()
                    updateAccess(account.id)
                }
                ApiMsg.InvalidVersion.respCode -> {
                    Log.d("SCHEDULE", " get group InvalidVersion")
                    initData()
                    updateAccess(account.id)
                }
                ApiMsg.InvalidAccessRight.respCode -> {
                    Log.d("SCHEDULE", " get group InvalidAccessRight")
                    initData()
                    updateAccess(account.id)
                }
                ApiMsg.InvalidToken.respCode -> {
                    Log.d("SCHEDULE", " get group token expire")
                    initData()
                    updateAccess(account.id)
                }
                else -> {
                    Log.d("SCHEDULE", " get group fail respCode = ${resp.code}")
                    initData()
                    updateAccess(account.id)
                }
            }
        }.onFailure {
            // A transport failure, as opposed to an error code, disconnects the account and keeps
            // the current state.
            disconnectAccount(account.id)
            Log.d("SCHEDULE", "1.getGroup fail $it")
        }
    }

    /**
     * The channel change takes effect on the next request, which is sent for the month of the
     * selected date. Without a token only the stored value changes.
     */
    fun switchPlayback(playbackIndex: Int){
        _playback.value = playbackIndex
        Graph.nowAccount.value?.token?.let { setSchedule(selectedDate.value, it) }
    }

    fun switchGroup(selectGroup: Int){
        _selectGroup.value = selectGroup
        Graph.nowAccount.value?.token?.let { setSchedule(selectedDate.value, it) }
    }

    /**
     * Requests every period of the month containing date. For a date in a 30-day month, start and
     * end are the first and thirtieth of that month as yyyyMMdd strings. The request runs in its
     * own coroutine, so the function returns before the reply arrives.
     */
    private fun setSchedule(date: LocalDate, token: String){
        //convert date to String
        val pattern = "yyyyMMdd"
        val formatter = DateTimeFormatter.ofPattern(pattern)

        viewModelScope.launch {
            groups.value.getOrNull(selectGroup.value)?.name?.let { groupName ->
                val scheduleApi = Graph.scheduleService?.scheduleApi?:return@launch
                // The channel is read before the suspending call, so the request uses the value
                // that was current when it was sent.
                val playback = playback.value
                val start = firstDayOfMonth(date).format(formatter)
                val end = lastDayOfMonth(date).format(formatter)
                val result = scheduleApi.schedules(token, groupName, playback, start, end)
                // A reply for a group or month that has since been replaced is discarded.
                if (groupName != getGroupName() || start != firstDayOfMonth(selectedDate.value).format(formatter)) return@launch
                result.onSuccess { resp ->
                    when(resp.code){
                        ApiMsg.Success.respCode -> {
                            // A success reply with no schedule keeps the previous periods and
                            // emergency and default data, but the dots are still recounted.
                            resp.data?.schedule?.let { schedule ->
                                Log.d("SCHEDULE", "2.schedule=$schedule")
                                periodScheduleResp = schedule.period
                                _emergencyData.value = schedule.emergency
                                _defaultData.value = schedule.default
                                // The cards are filtered against selectedDate.value, not against
                                // the date argument. The staleness check above keeps these two in
                                // the same month.
                                scheduleCardsOfDay(schedule.period)
                            }
                            setCalendarScheduleDot()
                            updateNowAccountAccess()
                        }
                        // Error codes only log and refresh access. The periods, cards and dots
                        // from the last good reply stay as they are.
                        ApiMsg.Fail.respCode -> {
                            Log.d("SCHEDULE", "setSchedule  fail")
                            updateNowAccountAccess()
                        }
                        ApiMsg.InvalidAccessRight.respCode,ApiMsg.InvalidMobileAccessRight.respCode -> {
                            Log.d("SCHEDULE", "setSchedule fail no access = ${ApiUtils().errorString(resp.code)}")
                            updateNowAccountAccess()
                        }
                        ApiMsg.InvalidToken.respCode -> {
                            Log.d("SCHEDULE", "setSchedule fail token Expire = ${ApiUtils().errorString(resp.code)}")
                            updateNowAccountAccess()
                        }
                        ApiMsg.InvalidVersion.respCode -> {
                            Log.d("SCHEDULE", "setSchedule fail old version :${ApiUtils().errorString(resp.code)}")
                            updateNowAccountAccess()
                        }
                        else -> {
                            Log.d("SCHEDULE", "setSchedule fail :${ApiUtils().errorString(resp.code)}")
                            updateNowAccountAccess()
                        }
                    }
                }.onFailure {
                    Log.d("SCHEDULE", "1.fail $it")
                    updateNowAccountAccess()
                }
            }
        }
    }

    fun refreshSchedule() {
        Graph.nowAccount.value?.token?.let { token -> setSchedule(selectedDate.value, token) }
    }

    /**
     * Counts for each day of the selected month how many stored periods match it, so the cost is
     * days × periods. A 30-day month gives 30 counts, for days 0 to 29 after its first day.
     */
    private fun setCalendarScheduleDot(){
        val firstDay = firstDayOfMonth(selectedDate.value)
        val dayCounts = selectedDate.value.lengthOfMonth()
        val eventCounts = mutableListOf<Int>()
        for (i in 0..<dayCounts){
            val day = firstDay.plusDays(i.toLong())
            val eventsToday = periodScheduleResp.filter { period ->
                cardEventToday(period.time_loc_type, period.time, day)
            }.size
            eventCounts.add(eventsToday)
        }
        _calendarEvents.value = eventCounts
    }

    /**
     * Keeps the periods that fall on the selected date, converts them to editable state, and
     * orders them by start time of day. The date part is ignored in the ordering. The sort assumes
     * time holds a TimeState whose from is a Time.From; any other type throws ClassCastException.
     */
    private fun scheduleCardsOfDay(period: List<ScheduleResp.Data.Schedule.Period>){
        _scheduleCardsOfDay.value = period.filter {
            Log.d("CHECK99", "name=${it.name} timeType= ${it.time_loc_type}")
            val show = cardEventToday(it.time_loc_type, it.time, selectedDate.value)
            Log.d("CHECK99", "show=$show")
            show
        }.map{
            Log.d("SCHEDULE", "show=$it")
            periodRespToPeriodState(it)
        }.sortedBy {
            Log.d("SCHEDULE", "after sort =$it")
            ((it.time.value as PeriodState.TimeState).from.value as Time.From).datetime.toLocalTime()
        }
    }

    fun switchDate(newDate: LocalDate){
        val originDate = _selectedDate.value

        // The date is stored before any request, so the staleness check in setSchedule, which
        // compares against selectedDate, accepts the reply for the new month.
        _selectedDate.value = newDate

        // A new month, also the same month of another year (the today button), asks the server
        // again.
        if(newDate.monthValue != originDate.monthValue || newDate.year != originDate.year){
            Graph.nowAccount.value?.token?.let { setSchedule(newDate, it) }
        }
        // The cards are rebuilt at once from the stored periods. After a month change these are
        // still the old month's periods until the reply arrives and replaces the cards. Within one
        // month no request is sent, and only the cards change.
        scheduleCardsOfDay(periodScheduleResp)
    }

    fun getGroupName(): String?{
        return groups.value.getOrNull(selectGroup.value)?.name
    }

    fun getPlayBack(): Int{
        return playback.value
    }

    /**
     * Builds a new PeriodState from the stored response with that id, so edits to it do not touch
     * the stored list. Returns null when no stored period has the id.
     */
    fun getEditData(scheduleID: Int): PeriodState? {
        var period: PeriodState? = null
        periodScheduleResp.find { it.id == scheduleID }?.let { resp ->
            Log.d("SCHEDULE", "getEditData=$resp")
            period = periodRespToPeriodState(resp)
        }
        return period
    }

    suspend fun reloadData(account: AccountEntity?){
        updateNowAccountAccess()
        account?.run {
            Log.d("ReloadAccount", "account access = $access")
        }

        // Only an account whose access list contains CENTRAL_SCH_PLAYBACK loads anything. Any
        // other account, and a null one, gets the cleared, inaccessible state.
        if(account != null && account.access.contains("CENTRAL_SCH_PLAYBACK")){
            setPlaybackCount(account.type)

            viewModelScope.launch {
                val errorStringID = setAccess(account)
                if(accessible.value.not()){
                    initData()
                    // initData has just set the default message, so the account-specific failure
                    // string is written after it.
                    _errorMsg.value = errorStringID
                }else{
                    // setGroup suspends until the groups are stored, so the following setSchedule
                    // finds a group name to request.
                    setGroup(account)

                    // The reload always jumps back to today's month, so selectedDate is reset to
                    // today here, as initData would do.
                    _selectedDate.value = LocalDate.now()
                    setSchedule(_selectedDate.value, account.token)
                }
            }
        }else{
            initData()
        }
    }

    /**
     * Returns every exposed flow to its starting value and marks the screen inaccessible. A null
     * errorMsg falls back to no_permission.
     */
    private fun initData(errorMsg: Int? = null){
        _accessible.value = false
        _errorMsg.value = errorMsg ?: R.string.no_permission
        _playbackCount.value = 1
        _playback.value = 1
        _groups.value = emptyList()
        _selectGroup.value = 0
        _selectedDate.value = LocalDate.now()
        _calendarEvents.value = emptyList()
        _scheduleCardsOfDay.value = emptyList()
        _emergencyData.value = ScheduleResp.Data.Schedule.Emergency()
        _defaultData.value = ScheduleResp.Data.Schedule.Default()
    }
}

/**
 * Wraps each field in its own Compose state so screen edits can change fields one by one.
 * time_loc_type is copied into both mode and timeType. A missing week or date stays null, and a
 * missing reverse list becomes empty.
 */
fun periodRespToPeriodState(resp: ScheduleResp.Data.Schedule.Period):PeriodState{
    return PeriodState(
        id = resp.id,
        name = mutableStateOf(resp.name),
        status = mutableStateOf(resp.status),
        contentType = mutableStateOf(resp.content_type),
        raise = mutableStateOf(resp.raise),
        mode = mutableStateOf(resp.time_loc_type),
        time = mutableStateOf(
            PeriodState.TimeState(
                timeType = mutableStateOf(resp.time_loc_type),
                from = mutableStateOf(resp.time.from),
                to = mutableStateOf(resp.time.to),
                month = mutableStateOf(resp.time.month),
                week = mutableStateOf(
                    resp.time.week?.let { week ->
                        PeriodState.TimeState.WeekState(
                            select = week.select,
                            numWeek = mutableStateOf(week.numWeek),
                            weekday = mutableStateOf(week.weekday)
                        )
                    }
                ),
                date = mutableStateOf(
                    resp.time.date?.let { date ->
                        PeriodState.TimeState.DateState(
                            select = date.select,
                            day = mutableStateOf(date.day),
                            reverse = mutableStateOf(date.reverse?: emptyList())
                        )
                    }
                )
            )
        ),
        itemSrc = MutableStateFlow(resp.item_src),
        loc = resp.loc
    )
}

/**
 * Decides whether a period with the given time rule falls on dateToCheck; a null time never does.
 * disable is true when the end's disable flag is nonzero, and it is passed to every range check.
 * Types not listed below never match.
 */
fun cardEventToday(timeType: TimeLocType, time: Time?, dateToCheck: LocalDate): Boolean {
    if (time == null) return false
    val disable = time.to.disable != 0
    val start = time.from.datetime
    val end = time.to.datetime
    val month = time.month
    val weekly = time.week
    val date = time.date
    Log.d("CHECK99", "start=$start end=$end dateToCheck=$dateToCheck")
    return when (timeType) {
        TimeLocType.TimeModeLocation,
        TimeLocType.TimeModeDaily -> {
            // With the end disabled, every day from the start on matches
            if (disable && !dateToCheck.isBefore(start.toLocalDate())) {
                true
            } else {
                checkBetweenPeriod(dateToCheck, start.toLocalDate(), end.toLocalDate(), disable)
            }
        }
        // A run-once period matches any date in its start to end range; there are no further
        // checks.
        TimeLocType.TimeModeRunonce -> checkBetweenPeriod(
            dateToCheck,
            start.toLocalDate(),
            end.toLocalDate(),
            disable
        )
        TimeLocType.TimeModeWeekly -> {
            // A weekly period needs its week selection switched on (select 1). It must also be in
            // range and fall on one of the chosen weekdays.
            if (weekly == null || weekly.select != 1) return false
            if (!checkBetweenPeriod(dateToCheck, start.toLocalDate(), end.toLocalDate(), disable)) return false
            checkOnWeekDate(dateToCheck, weekly)
        }

        TimeLocType.TimeModeMonthly -> {
            if (!checkBetweenPeriod(dateToCheck, start.toLocalDate(), end.toLocalDate(), disable)) return false
            // When both are present, the week-of-month rule wins over the day-of-month rule. For
            // example, a week selection with select 1 checks week number and weekday, and the date
            // selection is then never consulted. With neither selected nothing matches.
            when {
                weekly != null && weekly.select == 1 -> {
                    if (!checkOnWeekOfMonth(dateToCheck, weekly)) return false
                    checkOnWeekDate(dateToCheck, weekly)
                }
                date != null && date.select == 1 -> {
                    checkOnMonth(date, dateToCheck)
                }
                else -> false
            }
        }

        // Yearly works like monthly but first needs a month value and a month-of-year match.
        // Without a month nothing matches.
        TimeLocType.TimeModeYearly -> {
            if (month == null) return false
            if (!checkBetweenPeriod(dateToCheck, start.toLocalDate(), end.toLocalDate(), disable)) return false
            if (!checkOnMonthOfYear(dateToCheck, month)) return false
            when {
                weekly != null && weekly.select == 1 -> {
                    if (!checkOnWeekOfMonth(dateToCheck, weekly)) return false
                    checkOnWeekDate(dateToCheck, weekly)
                }
                date != null && date.select == 1 -> {
                    checkOnMonth(date, dateToCheck)
                }
                else -> false
            }
        }
        else -> false
    }
}

/**
 * Maps every content type onto one of the six screen types, grouping video sources, image sources
 * and HTML variants. The when has no else branch, so it must cover every ContentType, and a new
 * value has to be mapped here before this compiles.
 */
fun contentTypeToScheduleType(typeResp: ContentType): ScheduleType{
    return when(typeResp){
        ContentType.skin -> ScheduleType.skin
        ContentType.program -> ScheduleType.program
        ContentType.playlist -> ScheduleType.playlist
        ContentType.video, ContentType.video_youtube, ContentType.video_usb,
        ContentType.video_avin, ContentType.video_stream_rtb, ContentType.video_stream_rtp,
        ContentType.video_stream_http, ContentType.video_stream_rtsp
            -> ScheduleType.video
        ContentType.image, ContentType.image_usb
            -> ScheduleType.image
        ContentType.html_file, ContentType.html_url, ContentType.html_qrcode,
        ContentType.html_weather, ContentType.html_code, ContentType.html_xpost,
        ContentType.html_twitter, ContentType.html_app
            -> ScheduleType.html
    }
}
