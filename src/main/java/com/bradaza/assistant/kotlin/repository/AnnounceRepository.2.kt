package com.bradaza.assistant.kotlin.repository

import android.util.Log

import androidx.compose.runtime.mutableStateOf

import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.AnnounceType
import com.bradaza.assistant.kotlin.data.entity.announce.AdDataResp
import com.bradaza.assistant.kotlin.data.entity.announce.AnnounceData
import com.bradaza.assistant.kotlin.data.entity.announce.ClockData
import com.bradaza.assistant.kotlin.data.entity.announce.NewsData
import com.bradaza.assistant.kotlin.data.entity.announce.PatchData
import com.bradaza.assistant.kotlin.data.entity.announce.SkinData
import com.bradaza.assistant.kotlin.data.room.AnnounceDao
import com.bradaza.assistant.kotlin.service.announce.AnnounceApi

import java.time.LocalDate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class AnnounceRepository(
    private var announceDao: AnnounceDao
) : IAnnounceRepository {

    override suspend fun updateAnnounce(onNetworkFail: () -> Unit) {
        // This is captured once, before any fetch. Every row written during this pass gets a
        // deleteAt taken later than this value, so the deleteExpired* calls below compare against
        // a time that precedes all of this pass's writes.
        val current = System.currentTimeMillis()

        // A service is obtained once per update and reused for all types.
        val announceService = AnnounceApi().getAnnounceService()
        // Each type runs in its own try block. A failure for one type does not stop the others,
        // and onNetworkFail can fire once per failing type, up to five times in one call.
        for (data in AnnounceType.values()) {
            when (data) {
                AnnounceType.Skin -> {
                    try {
                        // A null skinItem list skips the loop, but deleteExpiredSkin still runs
                        // afterwards.
                        announceService.getSkin().skinItem?.forEach { skinItem ->
                            if (overTime(Graph.isDev(), dateLong = skinItem.date)) return@forEach
                            Log.d("Announce", "Skin from server: $skinItem")
                            val insert = Convertor().respToSkinData(skinItem)
                            // The lookup uses the server id. When a row already exists, its read
                            // flag is carried over so that a refresh does not mark a seen item as
                            // unread again.
                            val originSkin = announceDao.getSkinByTitle(skinItem.id)
                            if (originSkin == null) {
                                announceDao.insertSkin(
                                    insert.copy(deleteAt = System.currentTimeMillis())
                                )
                            } else {
                                announceDao.insertSkin(
                                    insert.copy(
                                        read = originSkin.read,
                                        deleteAt = System.currentTimeMillis()
                                    )
                                )
                            }
                        }
                        // This is reached only if the fetch and every insert succeeded. An
                        // exception skips the cleanup for this type.
                        announceDao.deleteExpiredSkin(current)
                    } catch (e: Exception) {
                        Log.d(
                            "NetworkFine",
                            "Exception = $e "
                        )
                        onNetworkFail.invoke()
                    }
                }
                AnnounceType.Clock -> {
                    try {
                        announceService.getClock().clockItem?.forEach { clockItem ->
                            if (overTime(Graph.isDev(), clockItem.date)) return@forEach
                            Log.d("Announce", "clock from server: $clockItem")
                            val insert = Convertor().respToClockData(clockItem)
                            val originClock = announceDao.getClockByTitle(clockItem.id)
                            if (originClock == null) {
                                announceDao.insertClock(
                                    insert.copy(
                                        deleteAt = System.currentTimeMillis(),
                                    )
                                )
                            } else {
                                announceDao.insertClock(
                                    insert.copy(
                                        read = originClock.read,
                                        deleteAt = System.currentTimeMillis(),
                                    )
                                )
                            }
                        }
                        announceDao.deleteExpiredClock(current)
                    } catch (e: Exception) {
                        Log.d(
                            "NetworkFine",
                            "Exception = $e "
                        )
                        onNetworkFail.invoke()
                    }
                }
                AnnounceType.CriticalPatch -> {
                    try {
                        // CriticalPatch and Patch share one table. announceType is overwritten
                        // with the enum ordinal so the two can be told apart when they are read
                        // back.
                        announceService.getCriticalPatch().patchItem?.forEach { patchItem ->
                            if (overTime(Graph.isDev(), patchItem.date)) return@forEach
                            Log.d("AnnouncePatch", "patch from server: $patchItem")
                            val insert = Convertor().respToPatch(patchItem)
                            // The lookup is by id across the whole patch table, so an existing row
                            // of either patch type supplies the read flag.
                            val originPatch = announceDao.getPatchByTitle(patchItem.id)
                            if (originPatch == null) {
                                announceDao.insertPatch(
                                    insert.copy(
                                        announceType = AnnounceType.CriticalPatch.ordinal,
                                        deleteAt = System.currentTimeMillis()
                                    )
                                )
                            } else {
                                // If the same id comes from both endpoints, the later Patch pass
                                // writes its own announceType over this one.
                                announceDao.insertPatch(
                                    insert.copy(
                                        announceType = AnnounceType.CriticalPatch.ordinal,
                                        read = originPatch.read,
                                        deleteAt = System.currentTimeMillis()
                                    )
                                )
                            }
                        }
                        announceDao.deleteExpiredPatch(current)
                    } catch (e: Exception) {
                        Log.d(
                            "NetworkFine",
                            "Exception = $e "
                        )
                        onNetworkFail.invoke()
                    }
                }
                AnnounceType.Patch -> {
                    try {
                        announceService.getPatch().patchItem?.forEach { patchItem ->
                            if (overTime(Graph.isDev(), patchItem.date)) return@forEach
                            Log.d("AnnouncePatch", "patch from server: $patchItem")
                            val insert = Convertor().respToPatch(patchItem)
                            val originPatch = announceDao.getPatchByTitle(patchItem.id)
                            if (originPatch == null) {
                                announceDao.insertPatch(
                                    insert.copy(
                                        announceType = AnnounceType.Patch.ordinal,
                                        deleteAt = System.currentTimeMillis()
                                    )
                                )
                            } else {
                                announceDao.insertPatch(
                                    insert.copy(
                                        announceType = AnnounceType.Patch.ordinal,
                                        read = originPatch.read,
                                        deleteAt = System.currentTimeMillis()
                                    )
                                )
                            }
                        }
                        announceDao.deleteExpiredPatch(current)
                    } catch (e: Exception) {
                        Log.d(
                            "NetworkFine",
                            "Exception = $e "
                        )
                        onNetworkFail.invoke()
                    }
                }
                AnnounceType.Newsletter -> {
                    try {
                        announceService.getNews().newsItem?.forEach { newsItem ->
                            if (overTime(Graph.isDev(), newsItem.date)) return@forEach
                            Log.d("Announce", "news from server: $newsItem")
                            val insert = Convertor().respToNewsData(newsItem)
                            // News rows are matched by url rather than by id.
                            val originNews = announceDao.getNews(newsItem.url)
                            if (originNews == null) {
                                announceDao.insertNews(
                                    insert.copy(
                                        deleteAt = System.currentTimeMillis()
                                    )
                                )
                            } else {
                                announceDao.insertNews(
                                    insert.copy(
                                        read = originNews.read,
                                        deleteAt = System.currentTimeMillis()
                                    )
                                )
                            }
                        }
                        announceDao.deleteExpiredNews(current)
                    } catch (e: Exception) {
                        Log.d(
                            "NetworkFine",
                            "Exception = $e "
                        )
                        onNetworkFail.invoke()
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun getAllAnnouncement(): Flow<List<AnnounceData>> {
        // The stored ordinal is mapped back to the enum, so changing the order of AnnounceType
        // would change the meaning of rows that are already stored.
        val patches = announceDao.getPatches().map { patch: List<PatchData> ->
            patch.map {
                AnnounceData(
                    announceType = it.announceType.toAnnounceType(),
                    id = it.title,
                    datetime = it.localDateTime(),
                    title = it.title,
                    description = it.description,
                    imageUrl = it.imageUrl,
                    linkUrl = it.linkUrl,
                    version = it.version,
                    isUpdating = mutableStateOf(false),
                    haveRead = mutableStateOf(it.read)
                )
            }
        }
        val skins = announceDao.getSkins().map { skin: List<SkinData> ->
            skin.map {
                AnnounceData(
                    announceType = AnnounceType.Skin,
                    id = it.title,
                    datetime = it.timeStamp.longToLocalDate(),
                    title = it.title,
                    description = it.description,
                    imageUrl = it.imageUrl,
                    linkUrl = null,
                    version = null,
                    isUpdating = mutableStateOf(false),
                    haveRead = mutableStateOf(it.read)
                )
            }
        }
        val clocks = announceDao.getClocks().map { clock: List<ClockData> ->
            clock.map {
                AnnounceData(
                    announceType = AnnounceType.Clock,
                    id = it.title,
                    datetime = it.timeStamp.longToLocalDate(),
                    title = it.title,
                    description = it.description,
                    imageUrl = it.imageUrl,
                    linkUrl = null,
                    version = null,
                    isUpdating = mutableStateOf(false),
                    haveRead = mutableStateOf(it.read)
                )
            }
        }
        val news = announceDao.getNews().map { news: List<NewsData> ->
            news.map {
                // A null titleUrl becomes an empty id, so such entries all share that id in
                // readAnnounce.
                AnnounceData(
                    announceType = AnnounceType.Newsletter,
                    id = it.titleUrl ?: "",
                    datetime = it.localDateTime(),
                    title = "News",
                    description = it.titleUrl ?: "",
                    imageUrl = null,
                    linkUrl = it.titleUrl,
                    version = null,
                    isUpdating = mutableStateOf(false),
                    haveRead = mutableStateOf(it.read)
                )
            }
        }
        // combine emits only after each of the four flows has produced at least one value. After
        // that it re-emits whenever any of them changes.
        return combine(
            patches,
            skins,
            clocks,
            news
        ) { patch, skin, clock, newsList ->
            (newsList + skin + clock + patch).sortedByDescending { it.datetime }
        }
    }

    /**
     * Every table is marked as read. These are separate DAO calls with no shared transaction shown
     * here.
     */
    override suspend fun readAll() {
        announceDao.readAllNews()
        announceDao.readAllClock()
        announceDao.readAllPatch()
        announceDao.readAllSkin()
    }

    suspend fun readAnnounce(id: String, type: AnnounceType) {
        when (type) {
            AnnounceType.Newsletter -> announceDao.readNews(id)
            AnnounceType.Skin -> announceDao.readSkin(id)
            AnnounceType.Clock -> announceDao.readClock(id)
            // Both patch types share the patch table, so both map to readPatch.
            AnnounceType.CriticalPatch -> announceDao.readPatch(id)
            AnnounceType.Patch -> announceDao.readPatch(id)
            else -> Unit
        }
    }

    // A date string takes precedence over a timestamp; without either the item is kept
    private fun overTime(isDev: Boolean, dateString: String? = null, dateLong: Long? = null): Boolean {
        // Two cutoffs are computed. A dev build keeps items up to six years old; any other build
        // keeps only the last three months. For example, on 2024-06-15 a non-dev item dated
        // 2024-03-14 is dropped, while one dated 2024-03-15 is kept.
        val sixYearsAgo = LocalDate.now().minusYears(6L)
        val threeMonthAgo = LocalDate.now().minusMonths(3L)
        return when {
            // The comparison is strict (isBefore), so an item dated exactly on the cutoff day is
            // not over time.
            !dateString.isNullOrEmpty() ->
                if (isDev) dateString.stringToLocalDate().isBefore(sixYearsAgo)
                else dateString.stringToLocalDate().isBefore(threeMonthAgo)
            dateLong != null ->
                if (isDev) dateLong.longToLocalDate().isBefore(sixYearsAgo)
                else dateLong.longToLocalDate().isBefore(threeMonthAgo)
            else -> false
        }
    }

    /**
     * The return type is non-null, so the DAO result must exist for the given id.
     */
    override suspend fun getNewsDataByID(id: String): NewsData {
        return announceDao.getNews(id)
    }

    override suspend fun getPatchDataByID(id: String): PatchData {
        return announceDao.getPatch(id)
    }

    override suspend fun getSkinDataByID(id: String): SkinData {
        return announceDao.getSkin(id)
    }

    override suspend fun getClockDataByID(id: String): ClockData {
        return announceDao.getClock(id)
    }

    /**
     * This clears all four announcement tables, patches included.
     */
    override suspend fun deleteAnnounce() {
        announceDao.deletePatch()
        announceDao.deleteNews()
        announceDao.deleteClock()
        announceDao.deleteSkin()
    }

    /**
     * Unlike updateAnnounce, this does not catch exceptions, so network errors reach the caller. A
     * response without an adItem yields null.
     */
    suspend fun getAd(): AdDataResp.AdItem? {
        val announceService = AnnounceApi().getAnnounceService()
        return announceService.getAd().adItem
    }
}
