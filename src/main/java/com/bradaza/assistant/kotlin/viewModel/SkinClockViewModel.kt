/*
 * Holds the current skin and clock records in two separate state flows, each starting from an
 * empty default object. Each flow is filled by its own coroutine lookup in the announce
 * repository, so the two loads are independent and can be requested in any order.
 */
package com.bradaza.assistant.kotlin.viewModel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.entity.announce.ClockData
import com.bradaza.assistant.kotlin.data.entity.announce.SkinData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SkinClockViewModel : ViewModel() {
    private val _skin:MutableStateFlow<SkinData> = MutableStateFlow(SkinData())
    val skin: StateFlow<SkinData> = _skin

    private val _clock:MutableStateFlow<ClockData> = MutableStateFlow(ClockData())
    val clock: StateFlow<ClockData> = _clock

    fun getClockData(clockID:String) {
        viewModelScope.launch {
            val clock = Graph.announceRepository.getClockDataByID(clockID)
            // Only a non-null result is logged and replaces the flow value; an unknown ID keeps
            // the earlier record.
            clock?.let {
                Log.d("ClockSkin","getClockData: "+it)
                _clock.value = it
            }
        }
    }
    fun getSkinData(skinID:String) {
        viewModelScope.launch {
            // Follows the same pattern as the clock lookup but writes only to the skin flow.
            val skin = Graph.announceRepository.getSkinDataByID(skinID )
            skin?.let {
                Log.d("ClockSkin","getSkinData: "+it)
                _skin.value = it
            }
        }
    }

}
