/*
 * Replays CmsRepository's sync pattern on CmsDao. A re-synced server is written again with its
 * existing row id and a newer updateTime, then that account's rows older than the new time are
 * deleted. Two accounts share mac M1 to show that both the lookup and the delete are scoped by
 * account id. The test then covers the WS main-server query, the server-with-players relation
 * joined by mac, and a bulk server-type update.
 */
package com.bradaza.assistant.kotlin.data.room

import com.bradaza.assistant.kotlin.StandIns
import com.bradaza.assistant.kotlin.data.DeviceIconAndBackground
import com.bradaza.assistant.kotlin.data.entity.cms.AccountEntity
import com.bradaza.assistant.kotlin.data.entity.cms.CmsSeEntity
import com.bradaza.assistant.kotlin.data.entity.cms.CmsWsEntity
import com.bradaza.assistant.kotlin.data.entity.smp.SmpSeEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** CmsDao as the CMS list sync (CmsRepository) and the CMS manager screen use it. */
@RunWith(RobolectricTestRunner::class)
class CmsDaoTest {

    @Test
    fun syncReplacesByMacAndDropsStaleRowsOfThatAccountOnly() = runBlocking(Dispatchers.IO) {
        val db = AssistantDataBase.getDatabase(StandIns.app())
        val dao = db.CmsDao()
        val a = db.accountDao().insert(AccountEntity(0, ip = "10.0.0.1", port = 80, account = "a")).toInt()
        val b = db.accountDao().insert(AccountEntity(0, ip = "10.0.0.2", port = 80, account = "b")).toInt()
        // All rows share one ip; account, mac and updateTime are what the sync keys on.
        fun se(account: Int, mac: String, name: String, time: Long) =
            CmsSeEntity(id = null, accountId = account, mac = mac, title = name, ip = "10.0.1.1", serverType = DeviceIconAndBackground.MainCMS, updateTime = time)
        dao.addCmsSe(se(a, "M1", "old", 1))
        dao.addCmsSe(se(a, "M2", "gone", 1))
        dao.addCmsSe(se(b, "M1", "other", 1))
        // a second sync of account a at time 2, as CmsRepository.saveCmsSe does it
        val found = dao.getCmsSeByAccountIdAndMac(a, "M1")!!
        // Reusing found.id makes this write replace account a's M1 row instead of adding a second
        // one; the check by found.id below confirms it.
        dao.addCmsSe(se(a, "M1", "new", 2).copy(id = found.id))
        // Time 2 removes account a's M2 at time 1 but spares account b's M1, which is equally old.
        dao.deleteExpiredCmsSe(2, a)
        assertEquals(listOf("new"), dao.getCmsSe(a).map { it.title })
        assertEquals(listOf("other"), dao.getCmsSe(b).map { it.title })
        assertEquals("new", dao.getCmsSeByCmsId(found.id!!)!!.title)

        // mainCmsState 1 is what makes getCmsWsMainServer return this row.
        dao.addCmsWs(CmsWsEntity(id = null, accountId = a, mac = "W1", title = "ws", ip = "10.0.2.1", updateTime = 1, mainCmsState = 1))
        assertEquals("ws", dao.getCmsWsMainServer(a)!!.title)
        // The WS row's updateTime 1 is below 2, so this account's delete removes it.
        dao.deleteExpiredCmsWs(2, a)
        assertNull(dao.getCmsWsByAccountIdAndMac(a, "W1"))

        // svr_mac M1 ties this player to account a's server M1, which the relation then finds.
        db.SmpSeDao().addSmpSe(SmpSeEntity(mac = "P1", svr_mac = "M1"))
        assertEquals("P1", dao.getCmsSeWithSmpList(a).single().smps!!.single().mac)
        // Sets serverType on every SE row of account a; only M1 is left here.
        dao.updateCmsSeServerType(a, DeviceIconAndBackground.SiteCMS)
        assertEquals(DeviceIconAndBackground.SiteCMS, dao.getCmsSeForNameIP(a).single().serverType)
    }
}
