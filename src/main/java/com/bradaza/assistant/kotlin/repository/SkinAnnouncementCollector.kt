/*
 * Takes each list of skin rows, converts every row with Convertor and passes the converted list to
 * the wrapped downstream collector as one emission.
 */
package com.bradaza.assistant.kotlin.repository

import com.bradaza.assistant.kotlin.data.entity.announce.AnnounceData
import com.bradaza.assistant.kotlin.data.entity.announce.SkinData
import kotlinx.coroutines.flow.FlowCollector

class SkinAnnouncementCollector(private val unsafeFlow: FlowCollector<List<AnnounceData>>) :
    FlowCollector<List<SkinData>> {
    override suspend fun emit(value: List<SkinData>) {
        unsafeFlow.emit(value.map {
            Convertor().skinToAnnounceData(it)
        })
    }
}
