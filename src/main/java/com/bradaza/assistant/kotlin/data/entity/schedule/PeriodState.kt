/*
 * Holds one schedule period as observable UI state. Each editable field is a Compose MutableState,
 * so composables that read it recompose when it changes, while the item sources sit in a StateFlow
 * for collecting. Time settings nest in TimeState, whose month, week and date parts start as null
 * until set. The week and date parts each pair a select value with two integer lists.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.bradaza.assistant.kotlin.data.entity.schedule.ScheduleResp.Data.Schedule.Period.Loc
import com.bradaza.assistant.kotlin.data.entity.schedule.Time.From
import com.bradaza.assistant.kotlin.data.entity.schedule.Time.To
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The default id is the current epoch milliseconds narrowed to Int, which keeps only the low 32
 * bits. Two states built in the same millisecond get the same id.
 */
data class PeriodState(
    val id:Int = System.currentTimeMillis().toInt(),
    var name : MutableState<String> = mutableStateOf("sch1"),
    var status : MutableState<Int> = mutableStateOf(0),
    var contentType : MutableState<ContentType> = mutableStateOf(ContentType.program),
    var raise : MutableState<Int> = mutableStateOf(0),
    var mode : MutableState<TimeLocType> = mutableStateOf(TimeLocType.TimeModeRunonce),
    var time : MutableState<TimeState> = mutableStateOf(TimeState()),
    var itemSrc : MutableStateFlow<List<ItemSrc>> = MutableStateFlow(emptyList()),
    val loc :Loc? = null
){
    data class TimeState(
        val timeType : MutableState<TimeLocType> = mutableStateOf(TimeLocType.TimeModeRunonce),
        val from : MutableState<From> = mutableStateOf(From()),
        val to : MutableState<To> = mutableStateOf(To()),
        val month : MutableState<List<Int>?> = mutableStateOf(null),
        val week : MutableState<WeekState?> = mutableStateOf(null),
        val date : MutableState<DateState?> = mutableStateOf(null),
    ){
        data class WeekState(
            var select: Int,
            var numWeek : MutableState<List<Int>> = mutableStateOf(listOf()),
            var weekday : MutableState<List<Int>> = mutableStateOf(listOf())
        )

        data class DateState(
            var select :Int,
            var day : MutableState<List<Int>> = mutableStateOf(listOf()),
            var reverse : MutableState<List<Int>> = mutableStateOf(listOf())
        )
    }
}
