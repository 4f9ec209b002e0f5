/*
 * Validates schedule changes entered in the UI and sends them to the schedule API for one playback
 * and group, reporting results through LiveData events and a loading flag. Each add or edit runs
 * local checks before any request: name, then time mode, then content for period schedules, and
 * content only for default and emergency schedules. Each failing check posts a string resource id
 * to actionFail and stops the action. A request that passes sets loading to true and calls the API
 * with the current account token. The response code goes to scheduleRespMsg with a success handler
 * and a failure handler built around this ViewModel, while a transport failure disconnects the
 * current account, clears loading and posts the generic fail message.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2.schedule

import android.util.Log
import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.entity.schedule.Casting
import com.bradaza.assistant.kotlin.data.entity.schedule.ContentType
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState
import com.bradaza.assistant.kotlin.data.entity.schedule.ScheduleResp
import com.bradaza.assistant.kotlin.data.entity.schedule.Time
import com.bradaza.assistant.kotlin.data.entity.schedule.TimeLocType.*
import com.bradaza.assistant.kotlin.utils.Event
import com.bradaza.assistant.kotlin.utils.disconnectAccount
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * playback and group are not read anywhere except as the target identifiers passed unchanged to
 * every API call.
 */
class ActionScheduleViewModel(
    val playback: Int,
    val group: String
) : ViewModel() {

    var actionSuccess = MutableLiveData<Event<Int>>()
    /**
     * Every rejection in this class, from validation or transport, posts exactly one string
     * resource id here before the action stops.
     */
    var actionFail = MutableLiveData<Event<Int>>()
    /**
     * Written only inside this class; the UI observes the read-only loading view.
     */
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean>
        get() = _loading

    /**
     * Adds a new period schedule; name, time mode and content are checked in that order, so only
     * the first problem found is reported.
     */
    fun addPeriodSchedule(
        periodState: PeriodState
    ) {
        if (!nameAccessible(periodState.name.value)) {
            return
        }

        if (!timeModeAccessible(periodState)) {
            return
        }

        if (!contentAccessible(
                periodState.contentType.value,
                periodState.itemSrc.value
            )
        ) {
            return
        }

        viewModelScope.launch {
            _loading.value = true
            // With no current account the request still goes out, with an empty token.
            val token = Graph.nowAccount.value?.token ?: ""
            // Conversion happens after validation, so the payload always reflects values that
            // passed the checks.
            val data = periodStateToPeriodResp(periodState)
            // Every step of this chain is a safe call, so when the schedule service or its API is
            // null, no request is made and neither callback runs.
            Graph.scheduleService?.scheduleApi?.addPeriodSchedule(token, group, playback, data)
                ?.onSuccess {
                    _loading.value = false
                    scheduleRespMsg(
                        it.code,
                        AddPeriodScheduleSuccess(this@ActionScheduleViewModel),
                        AddPeriodScheduleFailure(it,data,this@ActionScheduleViewModel)
                    )
                }?.onFailure {
                    // Any transport failure, not only an authorization one, disconnects the
                    // current account by id before the flag is cleared.
                    Graph.nowAccount.value?.let { nowAccount ->
                        disconnectAccount(nowAccount.id)
                    }

                    _loading.value = false
                    actionFail.value = Event(R.string.fail)
                    // Logs the full payload so a failed add can be compared with what was sent.
                    Log.d("SCHEDULE", "pass data = $data")
                    Log.d("SCHEDULE", "addSchedule fail:$it")
                }
        }
    }

    /**
     * Edits an existing period schedule with the same three checks as an add. The failure handler
     * gets the original periodState instead of the converted payload.
     */
    fun editPeriodSchedule(
        periodState: PeriodState
    ) {

        if (!nameAccessible(periodState.name.value)) {
            return
        }

        if (!timeModeAccessible(periodState)) {
            return
        }

        if (!contentAccessible(
                periodState.contentType.value,
                periodState.itemSrc.value
            )
        ) {
            return
        }

        viewModelScope.launch {
            _loading.value = true
            val token = Graph.nowAccount.value?.token ?: ""
            // The API is resolved up front; when it is null the coroutine ends here after loading
            // was already set.
            val service = Graph.scheduleService?.scheduleApi ?: return@launch
            val data = periodStateToPeriodResp(periodState)
            service.editPeriodSchedule(token, group, playback, data)
                .onSuccess {
                    _loading.value = false
                    scheduleRespMsg(
                        it.code,
                        EditPeriodScheduleSuccess(this@ActionScheduleViewModel),
                        EditPeriodScheduleResultHandler(it, periodState, this@ActionScheduleViewModel)
                    )
                }
                .onFailure {
                    Graph.nowAccount.value?.let { nowAccount ->
                        disconnectAccount(nowAccount.id)
                    }
                    _loading.value = false
                    actionFail.value = Event(R.string.fail)
                    Log.d("SCHEDULE", "editPeriodSchedule fail:$it ")
                }
        }
    }

    /**
     * Edits the default schedule; it has no name or time to check, so only its content is
     * validated.
     */
    fun editDefaultSchedule(
        defaultResp: ScheduleResp.Data.Schedule.Default
    ) {
        // A null content type posts the generic fail message; the non-null assertion below depends
        // on this check.
        if (defaultResp.content_type == null) {
            actionFail.value = Event(R.string.fail)
            return
        }

        if (!contentAccessible(
                defaultResp.content_type!!,
                defaultResp.item_src
            )
        ) {
            return
        }

        viewModelScope.launch {
            _loading.value = true
            val token = Graph.nowAccount.value?.token ?: ""
            val service = Graph.scheduleService?.scheduleApi ?: return@launch
            service.editDefaultSchedule(token, group, playback, defaultResp)
                .onSuccess {
                    _loading.value = false
                    scheduleRespMsg(
                        it.code,
                        EditDefaultScheduleSuccess(this@ActionScheduleViewModel),
                        EditDefaultScheduleFailure(it, this@ActionScheduleViewModel)
                    )
                }
                .onFailure {
                    Graph.nowAccount.value?.let { nowAccount ->
                        disconnectAccount(nowAccount.id)
                    }
                    _loading.value = false
                    actionFail.value = Event(R.string.fail)
                    Log.d("SCHEDULE", "editDefaultSchedule fail:$it ")
                }
        }
    }

    /**
     * Edits the emergency schedule with the same rules as editDefaultSchedule: null content type
     * is rejected, then only content is checked.
     */
    fun editEmergencySchedule(
        emergencyResp: ScheduleResp.Data.Schedule.Emergency
    ) {
        if (emergencyResp.content_type == null) {
            actionFail.value = Event(R.string.fail)
            return
        }

        if (!contentAccessible(
                emergencyResp.content_type!!,
                emergencyResp.item_src
            )
        ) {
            return
        }

        viewModelScope.launch {
            _loading.value = true
            val token = Graph.nowAccount.value?.token ?: ""
            val service = Graph.scheduleService?.scheduleApi ?: return@launch
            service.editEmergencySchedule(token, group, playback, emergencyResp)
                .onSuccess {
                    _loading.value = false
                    scheduleRespMsg(
                        it.code,
                        EditEmergencyScheduleSuccess(this@ActionScheduleViewModel),
                        EditEmergencyScheduleFailure(it, this@ActionScheduleViewModel)
                    )
                }
                .onFailure {
                    Graph.nowAccount.value?.let { nowAccount ->
                        disconnectAccount(nowAccount.id)
                    }
                    _loading.value = false
                    actionFail.value = Event(R.string.fail)
                    Log.d("SCHEDULE", "editEmergencySchedule fail:$it ")
                }
        }
    }

    /**
     * Deletes by id only; no local validation runs before the request.
     */
    fun deletePeriodSchedule(scheduleId: Int) {
        _loading.value = true
        viewModelScope.launch {
            _loading.value = true
            val token = Graph.nowAccount.value?.token ?: ""
            val service = Graph.scheduleService?.scheduleApi ?: return@launch
            service.deleteSchedule(token, group, playback, scheduleId)
                .onSuccess {
                    _loading.value = false
                    scheduleRespMsg(
                        it.code,
                        DeletePeriodScheduleSuccess(this@ActionScheduleViewModel),
                        DeletePeriodScheduleFailure(it,this@ActionScheduleViewModel)
                    )
                }.onFailure {
                    Graph.nowAccount.value?.let { nowAccount ->
                        disconnectAccount(nowAccount.id)
                    }
                    _loading.value = false
                    actionFail.value = Event(R.string.fail)
                    Log.d("SCHEDULE", "deletePeriodSchedule fail:${it.message} ")
                }
        }
    }

    /**
     * Copies the current value of each state holder into the API model. mode is written twice, as
     * time_loc_type and as time.time_type. A null week or date stays null instead of being
     * replaced with an empty object.
     */
    private fun periodStateToPeriodResp(resp: PeriodState): ScheduleResp.Data.Schedule.Period {
        return ScheduleResp.Data.Schedule.Period(
            id = resp.id,
            name = resp.name.value,
            status = resp.status.value,
            content_type = resp.contentType.value,
            raise = resp.raise.value,
            time_loc_type = resp.mode.value,
            time = Time(
                time_type = resp.mode.value,
                from = resp.time.value.from.value,
                to = resp.time.value.to.value,
                month = resp.time.value.month.value,
                week = resp.time.value.week.value?.let {
                    Time.Week(
                        select = it.select,
                        numWeek = it.numWeek.value,
                        weekday = it.weekday.value
                    )
                },
                date = resp.time.value.date.value?.let {
                    Time.Date(
                        select = it.select,
                        day = it.day.value,
                        reverse = it.reverse.value
                    )
                }
            ),
            loc = resp.loc,
            item_src = resp.itemSrc.value
        )
    }

    /**
     * Checks the items against the content type and posts a specific error on the first problem.
     * Most types look only at the first item. Playlist only needs a non-empty list, and content
     * types without a branch always pass.
     */
    private fun contentAccessible(
        contentType: ContentType,
        itemScr: List<ItemSrc>
    ): Boolean {
        when (contentType) {
            ContentType.program -> {
                // A program needs a first item whose id and skinId are both non-null; a list with
                // one item missing skinId is rejected.
                if (itemScr.isEmpty() ||
                    itemScr.firstOrNull()?.id == null ||
                    itemScr.firstOrNull()?.skinId == null
                ) {
                    actionFail.value = Event(R.string.error_sch_program_empty)
                    return false
                }
            }
            ContentType.playlist -> {
                if (itemScr.isEmpty()) {
                    actionFail.value = Event(R.string.error_sch_playlist_empty)
                    return false
                }
            }

            ContentType.video_stream_http -> {
                // A missing first item gives a null url, which validHttpUrl rejects.
                val url = itemScr.firstOrNull()?.url

                if (!validHttpUrl(url)) {
                    return false
                }
            }

            ContentType.video_stream_rtsp -> {//檢查 rtsp
                val url = itemScr.firstOrNull()?.url
                if (!validRspUrl(url)) {
                    return false
                }
            }

            ContentType.video_stream_rtb -> {//檢查 rtb
                val itemRtb = itemScr.firstOrNull()

                // Only multicast needs an IP. An empty list leaves itemRtb null, its casting is
                // then not multicast, and the branch passes, as does any unicast item.
                if (itemRtb?.casting == Casting.CASTING_MULTICAST) {
                    val ip = itemRtb?.ip

                    ip?.let {
                        val pattern = Patterns.IP_ADDRESS
                        if (!pattern.matcher(ip).matches()) {
                            actionFail.value = Event(R.string.error_sch_ip_Invalid)
                            return false
                        }
                    } ?: run {
                        actionFail.value = Event(R.string.error_sch_ip_Invalid)
                        return false
                    }
                }
            }

            ContentType.video_stream_rtp -> {//檢查 rtp

                val itemRtp = itemScr.firstOrNull()

                // Same rule as rtb, written with let; an empty list skips the check and passes.
                itemRtp?.let {
                    if (itemRtp.casting == Casting.CASTING_MULTICAST) {

                        val ip = itemRtp.ip
                        ip?.let {
                            val pattern = Patterns.IP_ADDRESS
                            if (!pattern.matcher(ip).matches()) {
                                actionFail.value = Event(R.string.error_sch_ip_Invalid)
                                return false
                            }
                        } ?: run {
                            actionFail.value = Event(R.string.error_sch_ip_Invalid)
                            return false
                        }
                    }
                }
            }

            ContentType.video_youtube -> {//檢查 url
                val url = itemScr.firstOrNull()?.url
                if (!validYoutubeUrl(url)) {
                    return false
                }
            }

            ContentType.html_app -> {
                // An app needs a non-null, non-empty display_entry on its first item.
                if (itemScr.firstOrNull()?.display_entry.isNullOrEmpty()) {
                    actionFail.value = Event(R.string.error_sch_app_invalid)
                    return false
                }
            }

            ContentType.html_url -> {
                // The web page address is taken from the item's name field, not from url.
                val url = itemScr.firstOrNull()?.name
                if (!validHttpUrl(url)) {
                    return false
                }
            }

            ContentType.html_qrcode -> {
                // Only a null name, or no item at all, is rejected; an empty string passes.
                itemScr.firstOrNull()?.name?.let {
                } ?: run {
                    actionFail.value = Event(R.string.error_sch_html_file_empty)
                    return false
                }
            }

            else -> {}
        }
        return true
    }

    private fun validHttpUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            actionFail.value = Event(R.string.error_sch_url_invalid)
            return false
        } else {
            if ((url.startsWith("http://") && url.length > 7) ||
                (url.startsWith("https://") && url.length > 8)
            ) {
                return true
            }
            actionFail.value = Event(R.string.error_sch_url_invalid)
            return false
        }
    }

    private fun validRspUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            actionFail.value = Event(R.string.error_sch_url_invalid)
            return false
        } else {
            if ((url.startsWith("rtsp://") && url.length > 7)) {
                return true
            }
            actionFail.value = Event(R.string.error_sch_url_invalid)
            return false
        }
    }

    private fun validYoutubeUrl(url: String?): Boolean {
        // Null is mapped to an empty string, so null and "" both take the invalid branch.
        val string = url ?: ""
        if (string.isNullOrEmpty()) {
            actionFail.value = Event(R.string.error_sch_url_invalid)
            return false
        } else {
            // The lookbehind requires one of the listed path fragments. Everything after it up to
            // #, &, ? or a newline is taken as the video part, and that part may be empty.
            val pattern: Pattern = Pattern.compile(
                "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*"
            )
            val matcher: Matcher = pattern.matcher(string)
            return if (matcher.find()) {
                true
            } else {
                actionFail.value = Event(R.string.error_sch_url_invalid)
                false
            }
        }
    }

    /**
     * An empty name gets the empty-name message. A whitespace-only name such as "   " is not
     * empty, so it gets the special-characters message instead. "a/b" is rejected by the character
     * check.
     */
    private fun nameAccessible(name: String): Boolean {
        if (name.isEmpty()) {
            actionFail.value = Event(R.string.error_sch_name_empty)
            return false
        } else {
            if (containsSpecialCharacters(name) || name.trim().isEmpty()) {
                actionFail.value = Event(R.string.error_sch_name_special_characters)
                return false
            } else {
                return true
            }
        }
    }

    private fun containsSpecialCharacters(input: String): Boolean {
        // Backslash, slash, colon, asterisk, question mark, double quote, angle brackets, pipe,
        // percent, at sign, exclamation mark, dollar, caret, ampersand and single quote each
        // reject the name.
        val specialChars = """[\\/:*?"<>|%@!$^&']""".toRegex()
        return specialChars.containsMatchIn(input)
    }

    private fun timeModeAccessible(periodState: PeriodState): Boolean{
        // The first when checks the from/to range. The second checks the recurrence selections.
        // Location returns early and skips both.
        when (periodState.mode.value) {
            // Run-once compares the two date-times directly instead of using dateAccessible.
            TimeModeRunonce -> {

                // When the end's disable field is 1, the start is not compared at all. Otherwise a
                // start after the end is rejected; an equal start and end passes because isAfter
                // is false.
                if (periodState.time.value.to.value.disable != 1 &&
                    periodState.time.value.from.value.datetime.isAfter(periodState.time.value.to.value.datetime)
                ) {
                    actionFail.value = Event(R.string.error_sch_date)
                    return false
                }
            }
            TimeModeDaily, TimeModeWeekly, TimeModeMonthly, TimeModeYearly -> {
                // For repeating modes, the from/to check is delegated to dateAccessible, and its
                // false result is reported as a date error.
                if (!dateAccessible(
                        periodState.time.value.from.value,
                        periodState.time.value.to.value
                    )
                ) {
                    actionFail.value = Event(R.string.error_sch_date)
                    return false
                }
            }
            TimeModeLocation -> {
                Log.d("CHECK2", "timeModeAccessible: success periodState=$periodState")
                return true
            }
            else -> {}
        }

        when (periodState.mode.value) {
            TimeModeWeekly -> {
                // The weekday values are summed; a list of all zeros, or a missing week, sums to 0
                // and means nothing was chosen.
                val selectedWeek = periodState.time.value.week.value?.weekday?.value?.sum() ?: 0
                if (selectedWeek == 0) {
                    actionFail.value = Event(R.string.error_sch_week_empty)
                    return false
                } else {
                    Log.d("CHECK2", "timeModeAccessible: success selected week")
                }
            }
            TimeModeMonthly -> {
                // The week option is checked before the date option, so when both select fields
                // are 1, only the week choice is validated.
                if (periodState.time.value.week.value?.select == 1) {
                    // numWeek and weekday are summed together, so a single non-zero value in
                    // either list is enough to pass.
                    val selectedWeek = (periodState.time.value.week.value?.numWeek?.value?.sum() ?: 0) +
                            (periodState.time.value.week.value?.weekday?.value?.sum() ?: 0)
                    if (selectedWeek == 0) {
                        actionFail.value = Event(R.string.error_sch_week_empty)
                        return false
                    } else {
                        Log.d("CHECK2", "timeModeAccessible: success selected week or weekly")
                    }
                } else if (periodState.time.value.date.value?.select == 1) {
                    val selectedDay = (periodState.time.value.date.value?.day?.value?.sum() ?: 0) +
                            (periodState.time.value.date.value?.reverse?.value?.sum() ?: 0)
                    if (selectedDay == 0) {
                        actionFail.value = Event(R.string.error_sch_day_empty)
                        return false
                    } else {
                        Log.d("CHECK2", "timeModeAccessible: success selected week or weekly")
                    }
                } else {
                    // With neither week nor date selected, the error is reported as an empty day
                    // choice.
                    Log.d("CHECK2", "timeModeAccessible: fail weekSelect = ${periodState.time.value.week.value?.select},daySelect = ${periodState.time.value.date.value?.select}")
                    actionFail.value = Event(R.string.error_sch_day_empty)
                    return false
                }
            }
            TimeModeYearly -> {
                // Yearly first needs at least one month with a non-zero value, then applies the
                // same week-or-date rule as monthly.
                val selectedMonth = periodState.time.value.month.value?.sum() ?: 0
                if (selectedMonth == 0) {
                    actionFail.value = Event(R.string.error_sch_year_empty)
                    return false
                } else {
                    if (periodState.time.value.week.value?.select == 1) {
                        val selectedWeek = (periodState.time.value.week.value?.numWeek?.value?.sum() ?: 0) +
                                (periodState.time.value.week.value?.weekday?.value?.sum() ?: 0)
                        if (selectedWeek == 0) {
                            actionFail.value = Event(R.string.error_sch_week_empty)
                            return false
                        } else {
                            Log.d("CHECK2", "timeModeAccessible: success selected week or weekly")
                        }
                    } else if (periodState.time.value.date.value?.select == 1) {
                        val selectedDay = (periodState.time.value.date.value?.day?.value?.sum() ?: 0) +
                                (periodState.time.value.date.value?.reverse?.value?.sum() ?: 0)
                        if (selectedDay == 0) {
                            actionFail.value = Event(R.string.error_sch_day_empty)
                            return false
                        } else {
                            Log.d("CHECK2", "timeModeAccessible: success selected day")
                        }
                    } else {
                        Log.d("CHECK2", "timeModeAccessible: fail periodState=$periodState")
                        actionFail.value = Event(R.string.error_sch_day_empty)
                        return false
                    }
                }
            }
            else -> {}
        }

        // Daily, run-once and modes without a branch reach here once their range check, if any,
        // has passed.
        return true
    }
}
