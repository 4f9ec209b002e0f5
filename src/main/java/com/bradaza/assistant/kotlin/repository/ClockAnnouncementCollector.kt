/*
 * Takes each list of clock rows, converts every row to AnnounceData and hands the whole converted
 * list to the wrapped downstream collector in one emission.
 */
package com.bradaza.assistant.kotlin.repository

import com.bradaza.assistant.kotlin.data.entity.announce.AnnounceData
import com.bradaza.assistant.kotlin.data.entity.announce.ClockData
import kotlinx.coroutines.flow.FlowCollector

class ClockAnnouncementCollector(private val unsafeFlow: FlowCollector<List<AnnounceData>>) :
    FlowCollector<List<ClockData>> {
    override suspend fun emit(value: List<ClockData>) {
        unsafeFlow.emit(value.map {
            Convertor().clockToAnnounceData(it)
        })
    }
}
