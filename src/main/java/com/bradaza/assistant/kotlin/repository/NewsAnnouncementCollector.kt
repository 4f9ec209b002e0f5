/*
 * Takes each list of news rows, converts every row with Convertor and passes the converted list to
 * the wrapped downstream collector as one emission.
 */
package com.bradaza.assistant.kotlin.repository

import com.bradaza.assistant.kotlin.data.entity.announce.AnnounceData
import com.bradaza.assistant.kotlin.data.entity.announce.NewsData
import kotlinx.coroutines.flow.FlowCollector

class NewsAnnouncementCollector(private val unsafeFlow: FlowCollector<List<AnnounceData>>) :
    FlowCollector<List<NewsData>> {
    override suspend fun emit(value: List<NewsData>) {
        unsafeFlow.emit(value.map {
            Convertor().newsToAnnounceData(it)
        })
    }
}
