package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * ClassName : ChipSate
 * Description : chip row 標籤顯示狀態紀錄
 */
data class ChipSate(

    val name: String,

    val checked:MutableState<Boolean> = mutableStateOf(false)

)
