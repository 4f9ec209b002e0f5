/*
 * Loads one patch record by title from the shared announce repository into a read-only state flow
 * that starts as an empty PatchData. It also starts a download of a patch note file on the IO
 * dispatcher, tied to the view model's lifetime.
 */
package com.bradaza.assistant.kotlin.viewModel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.entity.announce.PatchData
import com.bradaza.assistant.kotlin.function.download2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PathViewModel : ViewModel() {
    private val _patch:MutableStateFlow<PatchData> = MutableStateFlow(PatchData())
    val patch: StateFlow<PatchData> = _patch

    fun getPathData(patchTitle:String) {
        viewModelScope.launch {
            val patch = Graph.announceRepository.getPatchDataByID(patchTitle )
            // A null lookup leaves the flow unchanged, so observers keep seeing the empty default
            // or the last patch found.
            patch?.let {
                _patch.value = it
            }
        }

    }
    fun downloadNote(context: Context, fileName:String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The file name is appended unchanged as the value of the final query parameter.
            var fullPath = "http://resource1.vendor.example/patch/?rlfile="+fileName
            download2(context,fullPath)
        }
    }

}
