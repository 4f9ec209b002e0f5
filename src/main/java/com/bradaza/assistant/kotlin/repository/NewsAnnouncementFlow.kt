/*
 * Presents a flow of news rows as a flow of AnnounceData by collecting the source through
 * NewsAnnouncementCollector, which converts each emitted list.
 */
package com.bradaza.assistant.kotlin.repository

import com.bradaza.assistant.kotlin.data.entity.announce.AnnounceData
import com.bradaza.assistant.kotlin.data.entity.announce.NewsData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NewsAnnouncementFlow(private val flow: Flow<List<NewsData>>) : Flow<List<AnnounceData>> {
    override suspend fun collect(collector: FlowCollector<List<AnnounceData>>) {
        flow.collect(NewsAnnouncementCollector(collector))
    }
}
