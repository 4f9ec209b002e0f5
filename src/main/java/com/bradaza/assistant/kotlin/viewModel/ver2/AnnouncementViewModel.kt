/*
 * Holds the announcement list and a network-enabled flag for the UI as read-only state flows. At
 * creation and on updateAnnounceAsync, it sets the flag to true and runs the repository update.
 * The callback passed to that update clears the flag. After joining the update job, it loads the
 * list from the repository only if the flag is still true.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.AnnounceType
import com.bradaza.assistant.kotlin.data.entity.announce.AnnounceData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AnnouncementViewModel : ViewModel() {

    /**
     * Only this class writes it; observers get the read-only announceList view.
     */
    private lateinit var _announceList : MutableStateFlow<List<AnnounceData>>
    val announceList: StateFlow<List<AnnounceData>>

    /**
     * Cleared only by the callback given to updateAnnounce, then checked after the update job
     * finishes.
     */
    private lateinit var _networkEnable : MutableStateFlow<Boolean>
    val networkEnable : StateFlow<Boolean>

    init {
        //先更新公告再抓公告
        viewModelScope.launch{
            //--更新公告開始
            viewModelScope.launch(Dispatchers.Main){
                _networkEnable.value = true
            }

            val updateJob = viewModelScope.launch{
                Graph.announceRepository.updateAnnounce {
                    viewModelScope.launch(Dispatchers.Main){
                        _networkEnable.value = false
                    }
                }

                getAnnounceData()
            }

            //--等待更新公告完成
            updateJob.join()

            // If the update callback ran, the flag is false and this reload is skipped.
            if (networkEnable.value){
                getAnnounceData()
            }
        }

        _announceList = MutableStateFlow(listOf())
        announceList = _announceList

        _networkEnable = MutableStateFlow(true)
        networkEnable = _networkEnable
    }

    private suspend fun getAnnounceData(){
        // Each list the repository flow emits replaces the whole current list.
        Graph.announceRepository.getAllAnnouncement().collect{
            _announceList.value = it
        }
    }

    fun readAll(){
        viewModelScope.launch(Dispatchers.IO) {
            Graph.announceRepository.readAll()
        }
    }

    fun readAnnounce(id: String, type: AnnounceType){
        viewModelScope.launch{
            Graph.announceRepository.readAnnounce(id, type)
        }
    }

    fun updateAnnounceAsync() {
        viewModelScope.launch{
            //--更新公告開始
            viewModelScope.launch(Dispatchers.Main){
                _networkEnable.value = true
            }

            val updateJob = viewModelScope.launch {
                // Unlike the update at creation, this refresh first deletes the stored
                // announcements before updating.
                Graph.announceRepository.deleteAnnounce()
                Graph.announceRepository.updateAnnounce {
                    viewModelScope.launch(Dispatchers.Main){
                        _networkEnable.value = false
                    }
                }
            }

            //--等待更新公告完成
            updateJob.join()

            if (networkEnable.value){
                getAnnounceData()
            }
        }
    }
}
