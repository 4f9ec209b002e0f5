/*
 * Loads one patch record by its ID into an observable state flow as soon as the view model is
 * created, and downloads a patch note file on the IO dispatcher on request.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2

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

/**
 * The patch to show is fixed at construction, and the load in init uses it.
 */
class PathViewModel(val patchId: String) : ViewModel() {

    init {
        viewModelScope.launch { getPathData(patchId) }
    }

    private val _patch = MutableStateFlow(PatchData())
    val patch: StateFlow<PatchData> = _patch

    private fun getPathData(patchTitle: String) {
        viewModelScope.launch {
            val data = Graph.announceRepository.getPatchDataByID(patchTitle)
            // A null result leaves the default PatchData in the flow.
            if (data != null) {
                _patch.value = data
            }
        }
    }

    fun downloadNote(context: Context, fileName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The file name becomes the rlfile query value as given.
            val url = "http://resource1.example/patch/?rlfile=$fileName"
            download2(context, url)
        }
    }

}
