/*
 * Declares the announcement repository: a suspend refresh that reports network failure through a
 * callback, a Flow of all AnnounceData rows, bulk delete and mark-as-read, and lookups by id for
 * each item type.
 */
package com.bradaza.assistant.kotlin.repository

import com.bradaza.assistant.kotlin.data.entity.announce.AnnounceData
import com.bradaza.assistant.kotlin.data.entity.announce.ClockData
import com.bradaza.assistant.kotlin.data.entity.announce.NewsData
import com.bradaza.assistant.kotlin.data.entity.announce.PatchData
import com.bradaza.assistant.kotlin.data.entity.announce.SkinData
import kotlinx.coroutines.flow.Flow

interface IAnnounceRepository {
    suspend fun updateAnnounce(onNetworkFail: () -> Unit)
    fun getAllAnnouncement(): Flow<List<AnnounceData>>
    suspend fun deleteAnnounce()
    suspend fun readAll()
    /**
     * Each lookup by id has a nullable return type, so callers must handle a null result.
     */
    suspend fun getPatchDataByID(id : String) :PatchData?
    suspend fun getSkinDataByID(id : String) :SkinData?
    suspend fun getClockDataByID(id : String) :ClockData?
    suspend fun getNewsDataByID(id : String) :NewsData?
}
