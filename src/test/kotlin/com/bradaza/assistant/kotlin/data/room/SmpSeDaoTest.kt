/*
 * Covers the player tables: the screenshot count that isScreenCapture reads, and the per-server
 * expiry that drops one server mac's players older than a given time while other servers' players
 * stay.
 */
package com.bradaza.assistant.kotlin.data.room

import com.bradaza.assistant.kotlin.StandIns
import com.bradaza.assistant.kotlin.data.entity.smp.SmpSeEntity
import com.bradaza.assistant.kotlin.data.entity.smp.SmpWsEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The player tables: screenshot count (SmpRepository.setScreenshotNum) and the expiry of a sync. */
@RunWith(RobolectricTestRunner::class)
class SmpSeDaoTest {

    @Test
    fun screenshotCountUpdateAndStalePlayersOfOneServerDropped() = runBlocking(Dispatchers.IO) {
        val db = AssistantDataBase.getDatabase(StandIns.app())
        val se = db.SmpSeDao()
        se.addSmpSe(SmpSeEntity(mac = "P1", svr_mac = "M1", updateTime = 1))
        se.addSmpSe(SmpSeEntity(mac = "P2", svr_mac = "M2", updateTime = 1))
        // A new player starts with screenShot 0, which isScreenCapture reports as false; after the
        // count becomes 3 it reports true.
        assertFalse(se.getSmpSe("P1")!!.isScreenCapture())
        se.updateScreenshotNum("P1", 3)
        assertEquals(3, se.getSmpSe("P1")!!.screenShot)
        assertTrue(se.getSmpSeFlow("P1").first()!!.isScreenCapture())
        assertEquals(0, se.getSmpSe("P2")!!.screenShot)

        // Only P1 is on M1 with updateTime 1, below 2; P2 on M2 is kept though it is just as old.
        se.deleteExpiredSeSmp(2, "M1")
        assertEquals(listOf("P2"), se.getSmpSeList().first()!!.map { it.mac })

        val ws = db.SmpWsDao()
        ws.addSmpWs(SmpWsEntity("S1", "W1", "a", "10.0.0.3", true, "g", updateTime = 1))
        ws.addSmpWs(SmpWsEntity("S2", "W2", "b", "10.0.0.4", true, "g", updateTime = 1))
        // Same rule for the WS table: only S1 on W1 goes, and S2 on W2 stays.
        ws.deleteExpiredWsSmp(2, "W1")
        assertEquals(listOf("S2"), ws.getSmpWsList().first()!!.map { it.session })
        assertEquals("b", ws.getSmpWsByCmsMac("W2").single().hostName)
    }
}
