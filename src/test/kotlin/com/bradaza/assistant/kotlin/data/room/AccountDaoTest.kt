/*
 * Exercises AccountDao and its relations on the one database instance Graph holds, after
 * StandIns.app has emptied every table. Accounts are inserted with id 0 so Room assigns the key.
 * Tests read them back through single queries, the account-with-CMS relation and the
 * account-with-CMS-and-players relation, including its Flow forms. Every body runs on
 * Dispatchers.IO because the test thread is the main thread.
 */
package com.bradaza.assistant.kotlin.data.room

import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.StandIns
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.DeviceIconAndBackground
import com.bradaza.assistant.kotlin.data.entity.cms.AccountEntity
import com.bradaza.assistant.kotlin.data.entity.cms.CmsSeEntity
import com.bradaza.assistant.kotlin.data.entity.cms.CmsWsEntity
import com.bradaza.assistant.kotlin.data.entity.smp.SmpSeEntity
import com.bradaza.assistant.kotlin.data.entity.smp.SmpWsEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** AccountDao on the app's own database (Graph.database, from AssistantDataBase.getDatabase). */
@RunWith(RobolectricTestRunner::class)
class AccountDaoTest {
    private lateinit var db: AssistantDataBase

    @Before
    fun setUp() {
        // getDatabase must return the instance Graph already uses, or these tests would check a
        // different database from the app's.
        db = AssistantDataBase.getDatabase(StandIns.app())
        assertSame(Graph.database, db)
    }

    /**
     * Id 0 lets Room generate the key. The token embeds the ip so rows differ, and access is a
     * list whose stored form must read back in order.
     */
    private fun account(ip: String) =
        AccountEntity(0, ip = ip, port = 80, account = "admin", token = "t-$ip", connected = true,
            access = listOf("CLIENT_MGT", "SCREENSHOT"), type = CmsType.CMSSE)

    @Test
    fun accountReadBackWithItsCmsAndPlayers() = runBlocking(Dispatchers.IO) {
        val dao = db.accountDao()
        // insert returns the new row id as Long, and that id links the CMS rows added below.
        val id = dao.insert(account("10.0.0.1")).toInt()
        db.CmsDao().addCmsSe(CmsSeEntity(id = null, accountId = id, mac = "SE1", title = "se", ip = "10.0.0.1", serverType = DeviceIconAndBackground.MainCMS))
        db.CmsDao().addCmsWs(CmsWsEntity(id = null, accountId = id, mac = "WS1", title = "ws", ip = "10.0.0.2"))
        // Players point at a server by svr_mac (SE1), not by account, so the nested relation goes
        // account, then server, then player matched by mac.
        db.SmpSeDao().addSmpSe(SmpSeEntity(mac = "P1", svr_mac = "SE1", hostName = "player-se"))
        // The second argument is the server mac (WS1) this player links to, and the third is the
        // host name checked below.
        db.SmpWsDao().addSmpWs(SmpWsEntity("S1", "WS1", "player-ws", "10.0.0.3", true, "g"))

        assertEquals(listOf("CLIENT_MGT", "SCREENSHOT"), dao.getAccountById(id).access)
        // findAccount matches ip, port and account name together.
        assertEquals(CmsType.CMSSE, dao.findAccount("10.0.0.1", 80, "admin").type)
        val withCms = dao.getAccountWithCms(id)
        assertEquals("se", withCms.cmsSeList!!.single().title)
        assertEquals("ws", withCms.cmsWsList!!.single().title)
        val all = dao.accountWithCmsAndSmp().single()
        assertEquals("player-se", all.cmsSeList!!.single().smps!!.single().hostName)
        assertEquals("player-ws", all.cmsWsList!!.single().smps!!.single().hostName)
        // The by-id Flow and the all-accounts Flow must emit the same nested result as the
        // one-shot query.
        assertEquals(all, dao.accountWithCmsAndSmpByAccountId(id).first())
        assertEquals(all, dao.accountWithCmsAndSmpFlow().first().single())
    }

    @Test
    fun connectedAndDisconnectedUpdates() = runBlocking(Dispatchers.IO) {
        val dao = db.accountDao()
        val id = dao.insert(account("10.0.0.1")).toInt()
        val other = dao.insert(account("10.0.0.2")).toInt()
        // Passing false disconnects only this id; the other account keeps connected true.
        dao.setAccountDisconnect(id, false)
        assertFalse(dao.getAccountById(id).connected)
        assertTrue(dao.getAccountById(other).connected)
        dao.updateAccess(id, listOf("CENTRAL_SCH_PLAYBACK"))
        dao.updateConnected(id, true)
        assertTrue(dao.getAccountById(id).connected)
        assertEquals(listOf("CENTRAL_SCH_PLAYBACK"), dao.getAccountById(id).access)
        // updateAccount rewrites the row by its key, which copy preserves.
        dao.updateAccount(dao.getAccountById(id).copy(token = "new"))
        assertEquals("new", dao.getAccountById(id).token)
        assertEquals(2, dao.getAccounts().size)
    }

    @Test
    fun logoutMarksTheAccount() = runBlocking(Dispatchers.IO) {
        val dao = db.accountDao()
        val id = dao.insert(account("10.0.0.1")).toInt()
        val other = dao.insert(account("10.0.0.2")).toInt()
        // logout sets type LOGOUT and connected false for one account only; logoutAllAccount then
        // does the same for every row.
        dao.logout(id)
        assertEquals(CmsType.LOGOUT, dao.getAccountById(id).type)
        assertFalse(dao.getAccountById(id).connected)
        assertEquals(CmsType.CMSSE, dao.getAccountById(other).type)
        dao.logoutAllAccount()
        assertTrue(dao.getAccounts().all { it.type == CmsType.LOGOUT && !it.connected })
    }
}
