/*
 * Presents a flow of clock rows as a flow of AnnounceData: collecting it collects the source
 * through ClockAnnouncementCollector, so each list arrives converted.
 */
package com.bradaza.assistant.kotlin.repository

import com.bradaza.assistant.kotlin.data.entity.announce.AnnounceData
import com.bradaza.assistant.kotlin.data.entity.announce.ClockData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ClockAnnouncementFlow(private val flow: Flow<List<ClockData>>) : Flow<List<AnnounceData>> {
    override suspend fun collect(collector: FlowCollector<List<AnnounceData>>) {
        flow.collect(ClockAnnouncementCollector(collector))
    }
}
