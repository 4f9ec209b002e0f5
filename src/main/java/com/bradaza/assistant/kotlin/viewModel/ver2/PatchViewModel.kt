/*
 * Loads one patch record for a given ID as soon as the view model is created and exposes it as a
 * StateFlow. Observers see a default PatchData until the repository returns a non-null record.
 * Note downloads are separate and run on the IO dispatcher.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.entity.announce.PatchData
import com.bradaza.assistant.kotlin.function.download2
import com.bradaza.assistant.kotlin.service.announce.announceUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PatchViewModel(private val patchId :String):ViewModel() {


    private val _patch = MutableStateFlow(PatchData())
    val patch: StateFlow<PatchData> = _patch

    init{
        viewModelScope.launch {
            getPatchData(patchId)
        }
    }

    /**
     * Starts its own coroutine in viewModelScope, so the lookup is cancelled with the view model.
     * A null result keeps the current value.
     */
    private fun getPatchData(patchTitle:String){
        viewModelScope.launch {
        val data = Graph.announceRepository.getPatchDataByID(patchTitle)
            if(data!=null){
                _patch.value = data
            }
        }
    }

    fun downloadNote(context: Context, fileName:String){
        viewModelScope.launch(Dispatchers.IO){

            // The file name is appended unchanged to the fixed query string before being passed to
            // announceUrl.
            val url = announceUrl("https://resource1.downloads.example/patch/?rlfile="+fileName)
            download2(context,url)
        }


    }


}
