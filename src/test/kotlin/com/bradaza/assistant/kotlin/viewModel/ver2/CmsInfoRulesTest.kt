/*
 * Checks the CMS info page in two steps. First come the pure helpers that turn disk, memory and
 * percent strings into display values. Then a full load of CmsInfoViewModel runs against a local
 * CMS server, started on a free port and logged into first. Its version, role, licence, patch list
 * and traffic series are compared with known values.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2

import com.bradaza.assistant.kotlin.StandIns
import com.bradaza.assistant.kotlin.data.ModelRole
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.bradaza.assistant.kotlin.Graph

@RunWith(RobolectricTestRunner::class)
class CmsInfoRulesTest {
    private val cms = StandIns.cms()

    @Test
    fun diskMemoryPercentAndRole() {
        // The disk list is total, used, percent. Values round to whole units, so 5.6GB shows as
        // 6GB. Empty input falls back to 0KB and a percentage of 0.
        val disk = diskParse(listOf("20.0GB", "5.6GB", "26.5%"))
        assertEquals("6GB", disk.use)
        assertEquals("20GB", disk.total)
        assertEquals(26.5f, disk.percentage)
        assertEquals(0f, diskParse(emptyList()).percentage)
        assertEquals("0KB", diskParse(emptyList()).use)
        assertEquals("387MB", memoryStringFormatter("386.7MB"))
        assertEquals("0KB", memoryStringFormatter("MB"))
        // A percent string without the % sign, or with a non-numeric value, gives 0.
        assertEquals(0f, stringToPercent("45.5"))
        assertEquals(0f, stringToPercent("ab%"))
        assertEquals(ModelRole.Site, modeToRole(2))
        assertEquals(null, modeToRole(0))
    }

    /** Version, licence, patches and the 8-minute traffic buckets from the stand-in's answers. */
    @Test
    fun serverAnswerIsParsed() {
        // Port 0 lets the system choose a free port, and the port actually bound is what login is
        // given.
        val port = cms.start(0)
        StandIns.app()
        assertTrue(StandIns.login(port, id = 1).connectResult)
        val vm = CmsInfoViewModel()
        runBlocking { vm.reloadData(Graph.nowAccount.value) }
        StandIns.waitFor { vm.rxData.value.any { it > 0 } && vm.version.value != "-" }
        assertEquals("15.0 build 2401", vm.version.value)
        assertEquals(ModelRole.Main, vm.role.value)
        assertEquals(CmsLicence.Valid, vm.snStatus.value)
        assertEquals(3, vm.cmsProStatus.value)
        assertEquals(listOf("P1501", "P1502"), vm.patchList.value.map { it.version })
        // 180 buckets of 8 minutes over the day; the stand-in's five-minute samples fall in them
        val rx = vm.rxData.value
        val tx = vm.txData.value
        assertEquals(180, rx.size)
        assertEquals(180, tx.size)
        // The server reports half the received bytes as sent for every sample, so the sent total
        // of each bucket can only stay at or below the received one.
        assertTrue(rx.zip(tx).all { (r, t) -> t <= r })
        cms.stop()
    }
}
