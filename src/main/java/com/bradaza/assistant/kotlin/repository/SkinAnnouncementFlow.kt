/*
 * Presents a flow of skin rows as a flow of AnnounceData by collecting the source through
 * SkinAnnouncementCollector, which converts each emitted list.
 */
package com.bradaza.assistant.kotlin.repository

import com.bradaza.assistant.kotlin.data.entity.announce.AnnounceData
import com.bradaza.assistant.kotlin.data.entity.announce.SkinData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SkinAnnouncementFlow(private val flow: Flow<List<SkinData>>) : Flow<List<AnnounceData>> {
    override suspend fun collect(collector: FlowCollector<List<AnnounceData>>) {
        flow.collect(SkinAnnouncementCollector(collector))
    }
}
