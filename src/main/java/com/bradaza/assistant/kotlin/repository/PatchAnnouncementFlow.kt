/*
 * Presents a flow of patch rows as a flow of AnnounceData by collecting the source through
 * PatchAnnouncementCollector, which converts each emitted list.
 */
package com.bradaza.assistant.kotlin.repository

import com.bradaza.assistant.kotlin.data.entity.announce.AnnounceData
import com.bradaza.assistant.kotlin.data.entity.announce.PatchData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PatchAnnouncementFlow(private val flow: Flow<List<PatchData>>) : Flow<List<AnnounceData>> {
    override suspend fun collect(collector: FlowCollector<List<AnnounceData>>) {
        flow.collect(PatchAnnouncementCollector(collector))
    }
}
