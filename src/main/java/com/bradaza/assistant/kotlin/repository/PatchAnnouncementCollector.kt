/*
 * Takes each list of patch rows of either patch type, converts every row to AnnounceData and
 * forwards the converted list downstream as one emission.
 */
package com.bradaza.assistant.kotlin.repository

import com.bradaza.assistant.kotlin.data.entity.announce.AnnounceData
import com.bradaza.assistant.kotlin.data.entity.announce.PatchData
import kotlinx.coroutines.flow.FlowCollector

class PatchAnnouncementCollector(private val unsafeFlow: FlowCollector<List<AnnounceData>>) :
    FlowCollector<List<PatchData>> {
    override suspend fun emit(value: List<PatchData>) {
        unsafeFlow.emit(value.map {
            Convertor().patchToAnnounceData(it)
        })
    }
}
