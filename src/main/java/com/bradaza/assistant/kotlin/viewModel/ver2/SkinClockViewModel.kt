/*
 * Loads either a skin or a clock record by announce ID and publishes it, with its image URL,
 * through StateFlows. The choice is made once, at construction. Only the chosen flow ever receives
 * data, and the other keeps its default.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.entity.announce.ClockData
import com.bradaza.assistant.kotlin.data.entity.announce.SkinData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SkinClockViewModel (announceId :String ,skinOrClock:String):ViewModel() {

    //announce skin
    private val _skin = MutableStateFlow(SkinData())
    val skin: StateFlow<SkinData> =_skin

    //announce clock
    private val _clock = MutableStateFlow(ClockData())
    val clock: StateFlow<ClockData> =_clock

    /**
     * Holds the image URL of whichever record loaded. It stays empty until a non-null result
     * arrives.
     */
    private val _url= MutableStateFlow("")
    val url: StateFlow<String> = _url

    init{
        // Only the exact string AnnounceSkin selects the skin. Any other value, including a
        // different case, loads the clock.
        if(skinOrClock == "AnnounceSkin")
            getSkinData(announceId)
        else
            getClockData(announceId)
    }


    private fun getClockData(clockID:String){
        viewModelScope.launch {
        val data = Graph.announceRepository.getClockDataByID(clockID)

            // A null result leaves both the record and the URL at their previous values.
            if(data!=null){
                Log.d("ClockSkin", "getClockData: $data")
                _clock.value=data
                _url.value = data.imageUrl
            }
        }
    }

    private fun getSkinData(skinID:String){
        viewModelScope.launch {
        val data = Graph.announceRepository.getSkinDataByID(skinID)

            if(data!=null){
                Log.d("ClockSkin", "getSkinData: $data")
                _skin.value=data
                _url.value = data.imageUrl
            }
        }
    }

}
