/*
 * Checks AnnounceDao's four tables (news, patch, skin and clock) and the unread count that
 * AnnounceRepository builds from them. insertAll writes one row of each kind, with the key in the
 * title and a shared updateTime, so expiry can be traced batch by batch. Read marks go through
 * different keys per table: news by its url, skin and clock by image url, and patches all at once.
 */
package com.bradaza.assistant.kotlin.data.room

import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.StandIns
import com.bradaza.assistant.kotlin.data.entity.announce.ClockData
import com.bradaza.assistant.kotlin.data.entity.announce.NewsData
import com.bradaza.assistant.kotlin.data.entity.announce.PatchData
import com.bradaza.assistant.kotlin.data.entity.announce.SkinData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** AnnounceDao as AnnounceRepository uses it: the four announcement tables. */
@RunWith(RobolectricTestRunner::class)
class AnnounceDaoTest {
    private val day = LocalDate.of(2024, 3, 5)

    /**
     * News takes its identifying string first; the expiry test reads it back as url.
     */
    private suspend fun AnnounceDao.insertAll(key: String, time: Long) {
        insertNews(NewsData("news-$key", day, "news", updateTime = time))
        insertPatch(PatchData(title = "patch-$key", date = day, supportVersion = listOf(PatchData.Version("SMP", "1.0", "2.0")), updateTime = time))
        insertSkin(SkinData(title = "skin-$key", imageUrl = "skin.png", date = day, updateTime = time))
        insertClock(ClockData(title = "clock-$key", imageUrl = "clock.png", date = day, updateTime = time))
    }

    /**
     * Counts entries of the repository's combined list whose read flag is false; one row per table
     * makes four.
     */
    private suspend fun unread() = Graph.announceRepository.getAllAnnouncement().first().count { !it.read }

    @Test
    fun announcementsStoredMarkedReadAndCountedUnread() = runBlocking(Dispatchers.IO) {
        val dao = AssistantDataBase.getDatabase(StandIns.app()).announceDao()
        dao.insertAll("a", 10)
        assertEquals(4, unread())
        val patch = dao.getPatchByTitle("patch-a")!!
        assertEquals(listOf(PatchData.Version("SMP", "1.0", "2.0")), patch.supportVersion)
        assertEquals(day, dao.getNews("news-a")!!.date)

        dao.readNews("news-a")
        // Skins and clocks are marked read by image url, not by title, yet the lookups below use
        // the title.
        dao.readSkin("skin.png")
        dao.readClock("clock.png")
        assertTrue(dao.getNews("news-a")!!.read)
        assertTrue(dao.getSkinByTitle("skin-a")!!.read)
        assertTrue(dao.getClockByTitle("clock-a")!!.read)
        // Only the patch is still unread, so the count falls from 4 to 1.
        assertEquals(1, unread())
        dao.readAllPatch()
        assertEquals(0, unread())
    }

    @Test
    fun expiredAnnouncementsDeleted() = runBlocking(Dispatchers.IO) {
        val dao = AssistantDataBase.getDatabase(StandIns.app()).announceDao()
        dao.insertAll("old", 10)
        dao.insertAll("cut", 20)
        dao.insertAll("new", 30)
        // A cutoff of 20 removes the batch at 10 and also the batch at 20, so rows at exactly the
        // cutoff go too; only updateTime 30 survives in every table.
        dao.deleteExpiredNews(20)
        dao.deleteExpiredPatch(20)
        dao.deleteExpiredSkin(20)
        dao.deleteExpiredClock(20)
        assertEquals(listOf("news-new"), dao.getNews().first().map { it.url })
        assertEquals(listOf("patch-new"), dao.getPatches().first().map { it.title })
        assertEquals(listOf("skin-new"), dao.getSkins().first().map { it.title })
        assertEquals(listOf("clock-new"), dao.getClocks().first().map { it.title })
    }
}
