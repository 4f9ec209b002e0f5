/*
 * Keeps the announcement list for the UI as a StateFlow and forwards read-marking calls to
 * Graph.announceRepository. On creation, and again when updateAnnounceAsync is called, it asks the
 * repository to update first and then collects getAllAnnouncement, so the list follows the
 * repository's data after that update.
 */
package com.bradaza.assistant.kotlin.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.AnnounceType
import com.bradaza.assistant.kotlin.data.entity.announce.AnnounceData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AnnouncementViewModel : ViewModel()
{
    init
    {
        viewModelScope.launch {
            Graph.announceRepository.updateAnnounce {}
            getAnnounceData()
        }
    }

    private val _announceList = MutableStateFlow(listOf<AnnounceData>())
    val announceList : StateFlow<List<AnnounceData>> get() = _announceList

    /**
     * Suspends for as long as the repository flow keeps emitting, copying each emitted list into
     * _announceList; callers launch it in viewModelScope, so collection stops when the ViewModel
     * is cleared.
     */
    private suspend fun getAnnounceData()
    {
        Graph.announceRepository.getAllAnnouncement().collect{
            _announceList.value = it
        }
    }

    fun readAll()
    {
        viewModelScope.launch(Dispatchers.IO){
            Graph.announceRepository.readAll()
        }
    }
    fun readAnnounce(id : String, type: AnnounceType)
    {
        viewModelScope.launch {
            Graph.announceRepository.readAnnounce(id,type)
        }
    }

    fun updateAnnounceAsync()
    {
        viewModelScope.launch {
            Graph.announceRepository.deleteAnnounce()
            Graph.announceRepository.updateAnnounce {}
            getAnnounceData()
            Graph.announceRepository.getAllAnnouncement().collect{
                _announceList.value = it
            }

        }
    }
}
