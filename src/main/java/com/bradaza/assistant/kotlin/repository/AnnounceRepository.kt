/*
 * Keeps a local store of announcements (skins, clocks, patches and newsletters) in step with a
 * remote service and exposes it as one merged, newest-first stream. updateAnnounce pulls each kind
 * from the service and drops items older than a cutoff. It converts the rest, carries over the
 * stored read flag, stamps an update time before writing, and then prunes that kind's table.
 * getAllAnnouncement wraps the four DAO flows in mapping flows that turn rows into AnnounceData,
 * then merges them with AnnouncementMerge. The remaining methods mark rows read, look up single
 * rows, clear every table or fetch an ad straight from the service.
 */
package com.bradaza.assistant.kotlin.repository

import android.util.Log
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
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

const val PORTRAIT = "1"

val dateFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd")
/**
 * Reads the text as an English "MMM dd, yyyy" string. It turns the parsed moment into epoch
 * milliseconds and then into the calendar day in the device's time zone. If anything in that path
 * throws, the text goes to the java.util.Date string constructor instead; an exception from that
 * fallback is not caught here and reaches the caller, where updateAnnounce treats it as a failed
 * kind.
 */
fun stringToLocalDate(date: String): LocalDate {
    val javaFormatter = java.text.SimpleDateFormat(
        "MMM dd, yyyy",
        java.util.Locale.ENGLISH
    ) // 指定英文日期格式
    try {
        val javaDate = javaFormatter.parse(date)
        val javaTime = javaDate?.time

        Log.d("LocalDate", "java date: $javaDate")
        Log.d("LocalDate", "java date time: $javaTime")
        Log.d("LocalDate", "java date time/1000 = ${javaTime?.div(1000)}")

        val instant = javaTime?.let { Instant.ofEpochMilli(it) } // 使用instant獲取正確時間
        val date = LocalDateTime.ofInstant(instant, ZoneId.systemDefault()).toLocalDate() // 根據系統時區取得LocalDate

        Log.d("LocalDate", "LocalDate =: $date")
        return date
    } catch (e: Exception) {
        e.printStackTrace()

        val javaDate = java.util.Date(date)
        val instant = Instant.ofEpochMilli(javaDate.time)
        val date = LocalDateTime.ofInstant(instant, ZoneId.systemDefault()).toLocalDate() // 根據系統時區取得LocalDate

        Log.d("LocalDate", "LocalDate =: $date")
        return date
    }
}
/**
 * Treats the value as whole seconds since the epoch, not milliseconds: 86400 is the day after the
 * epoch day in UTC, but at UTC-5 it is still the epoch day.
 */
fun longToLocalDate(time: Long): LocalDate {
    val date = LocalDateTime.ofInstant(Instant.ofEpochSecond(time), ZoneId.systemDefault()).toLocalDate()
    return date
}

class AnnounceRepository(
    private var announceDao: AnnounceDao
) : IAnnounceRepository {

    /**
     * Runs the refresh for every AnnounceType in declaration order. Each kind has its own try
     * block, so a failed request or an unparsable date calls onNetworkFail and the loop goes on
     * with the next kind. The callback can therefore run more than once in one refresh, and items
     * already written for a kind stay written if a later item of that kind throws.
     */
    override suspend fun updateAnnounce(onNetworkFail: () -> Unit) {
        // Captured once before any request, so every deleteExpired call in this run gets the same
        // time however long the network takes.
        val current = System.currentTimeMillis()

        val announceService = AnnounceApi().announceService
        for (data in AnnounceType.values()) {
            when (data) {
                AnnounceType.Skin -> {
                    try {
                        // Items past the cutoff are skipped with return@forEach, which moves to
                        // the next item rather than leaving the method. A null item list skips the
                        // loop and goes straight to pruning.
                        announceService.getSkin().skinItem?.forEach { skinItem ->
                            if (overTime(Graph.isDev(), dateLong = skinItem.date)) return@forEach
                            Log.d("Announce", "Skin from server: $skinItem")
                            val insert = Convertor().respToSkinData(skinItem)
                            // An existing row is found by the server id, and its read flag is
                            // copied over so a refresh does not mark an already read skin unread.
                            val originSkin = announceDao.getSkinByTitle(skinItem.id)
                            if (originSkin == null) {
                                announceDao.insertSkin(
                                    insert.copy(updateTime = System.currentTimeMillis())
                                )
                            } else {
                                announceDao.insertSkin(
                                    insert.copy(
                                        read = originSkin.read,
                                        updateTime = System.currentTimeMillis()
                                    )
                                )
                            }
                        }
                        // Pruning runs only after the whole list was written and is skipped when
                        // the request or any item threw.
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
                        // The clock date goes to overTime's dateString parameter, unlike the skin
                        // branch, which passes a timestamp, so clock dates go through
                        // stringToLocalDate.
                        announceService.getClock().clockItem?.forEach { clockItem ->
                            if (overTime(Graph.isDev(), clockItem.date)) return@forEach
                            Log.d("Announce", "clock from server: $clockItem")
                            val insert = Convertor().respToClockData(clockItem)
                            val originClock = announceDao.getClockByTitle(clockItem.id)
                            if (originClock == null) {
                                announceDao.insertClock(
                                    insert.copy(
                                        updateTime = System.currentTimeMillis(),
                                    )
                                )
                            } else {
                                announceDao.insertClock(
                                    insert.copy(
                                        read = originClock.read,
                                        updateTime = System.currentTimeMillis(),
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
                // Critical and ordinary patches are converted the same way and share one table;
                // only the type column, set to the enum ordinal, tells them apart. Both branches
                // call deleteExpiredPatch, so that table is pruned once per branch.
                AnnounceType.CriticalPatch -> {
                    try {
                        announceService.getCriticalPatch().patchItem?.forEach { patchItem ->
                            if (overTime(Graph.isDev(), patchItem.date)) return@forEach
                            Log.d("AnnouncePatch", "patch from server: $patchItem")
                            val insert = Convertor().respToPatch(patchItem)
                            val originPatch = announceDao.getPatchByTitle(patchItem.id)
                            if (originPatch == null) {
                                announceDao.insertPatch(
                                    insert.copy(
                                        type = AnnounceType.CriticalPatch.ordinal,
                                        updateTime = System.currentTimeMillis()
                                    )
                                )
                            } else {
                                announceDao.insertPatch(
                                    insert.copy(
                                        type = AnnounceType.CriticalPatch.ordinal,
                                        read = originPatch.read,
                                        updateTime = System.currentTimeMillis()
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
                // This branch is the same as the critical one except for the ordinal. A stored row
                // with the same id keeps its read flag but is written back with the ordinary type.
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
                                        type = AnnounceType.Patch.ordinal,
                                        updateTime = System.currentTimeMillis()
                                    )
                                )
                            } else {
                                announceDao.insertPatch(
                                    insert.copy(
                                        type = AnnounceType.Patch.ordinal,
                                        read = originPatch.read,
                                        updateTime = System.currentTimeMillis()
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
                            // News rows are keyed by the item's url rather than an id, so getNews
                            // here and in getNewsDataByID takes a url.
                            val originNews = announceDao.getNews(newsItem.url)
                            if (originNews == null) {
                                announceDao.insertNews(
                                    insert.copy(
                                        updateTime = System.currentTimeMillis()
                                    )
                                )
                            } else {
                                announceDao.insertNews(
                                    insert.copy(
                                        read = originNews.read,
                                        updateTime = System.currentTimeMillis()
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

    /**
     * combine waits until each of the four DAO flows has emitted once. After that it emits a new
     * merged list whenever any of them emits, reusing the latest lists of the others.
     */
    override fun getAllAnnouncement(): Flow<List<AnnounceData>> {
        return combine(
            PatchAnnouncementFlow(announceDao.getPatches()),
            SkinAnnouncementFlow(announceDao.getSkins()),
            ClockAnnouncementFlow(announceDao.getClocks()),
            NewsAnnouncementFlow(announceDao.getNews())
        ) { patch, skin, clock, newsList ->
            AnnouncementMerge()(patch, skin, clock, newsList)
        }
    }

    /**
     * Marks rows of every kind read with one DAO call per table; an exception part way leaves the
     * later tables untouched.
     */
    override suspend fun readAll() {
        announceDao.readAllNews()
        announceDao.readAllClock()
        announceDao.readAllPatch()
        announceDao.readAllSkin()
    }

    /**
     * For skins, clocks and patches, an id with no stored row does nothing.
     */
    suspend fun readAnnounce(id: String, type: AnnounceType) {
        when (type) {
            AnnounceType.Newsletter -> announceDao.readNews(id)
            // id is the title; readSkin/readClock match the url column, so the row's url is used.
            AnnounceType.Skin -> announceDao.getSkinByTitle(id)?.let { announceDao.readSkin(it.imageUrl) }
            AnnounceType.Clock -> announceDao.getClockByTitle(id)?.let { announceDao.readClock(it.imageUrl) }
            // Both patch types share the patch table; a patch may have no url, so the row is
            // stored again as read.
            AnnounceType.CriticalPatch, AnnounceType.Patch ->
                announceDao.getPatchByTitle(id)?.let { announceDao.insertPatch(it.copy(read = true)) }
            else -> Unit
        }
    }

    // A date string takes precedence over a timestamp; without either the item is kept
    private fun overTime(isDev: Boolean, dateString: String? = null, dateLong: Long? = null): Boolean {
        // Cutoffs count whole days from today: dev builds keep six years, others three months.
        // isBefore is strict, so an item dated exactly on the cutoff day is kept. An item from 100
        // days ago is dropped outside dev and kept in dev.
        val sixYearsAgo = LocalDate.now().minusYears(6L)
        val threeMonthAgo = LocalDate.now().minusMonths(3L)
        return when {
            !dateString.isNullOrEmpty() ->
                if (isDev) stringToLocalDate(dateString).isBefore(sixYearsAgo)
                else stringToLocalDate(dateString).isBefore(threeMonthAgo)
            dateLong != null ->
                if (isDev) longToLocalDate(dateLong).isBefore(sixYearsAgo)
                else longToLocalDate(dateLong).isBefore(threeMonthAgo)
            else -> false
        }
    }

    /**
     * Null when no row has the given id.
     */
    override suspend fun getNewsDataByID(id: String): NewsData? {
        return announceDao.getNews(id)
    }

    /**
     * Both patch types live in this table, so the result may be either kind; its type field tells
     * which.
     */
    override suspend fun getPatchDataByID(id: String): PatchData? {
        return announceDao.getPatchByTitle(id)
    }

    override suspend fun getSkinDataByID(id: String): SkinData? {
        return announceDao.getSkinByTitle(id)
    }

    override suspend fun getClockDataByID(id: String): ClockData? {
        return announceDao.getClockByTitle(id)
    }

    /**
     * Empties all four tables, so the next updateAnnounce writes back every served item still
     * inside the date cutoff, with read flags unset.
     */
    override suspend fun deleteAnnounce() {
        announceDao.deletePatch()
        announceDao.deleteNews()
        announceDao.deleteClock()
        announceDao.deleteSkin()
    }

    /**
     * Builds a new client on each call and does not catch failures, so network errors reach the
     * caller. Returns null when the response has no ad item.
     */
    suspend fun getAd(): AdDataResp.AdItem? {
        val announceService = AnnounceApi().announceService
        return announceService.getAd().adItem
    }
}
