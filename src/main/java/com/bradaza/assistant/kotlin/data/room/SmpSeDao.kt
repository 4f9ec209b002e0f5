/*
 * Room access to the smp_se table, whose rows are looked up by se_id and grouped by cms_mac. Reads
 * come as one-shot suspend calls, one blocking call, or Flows that emit again whenever the table
 * changes. Inserts replace any row they conflict with. Deletes remove rows older than a timestamp,
 * all rows of one server, or every row.
 */
package com.bradaza.assistant.kotlin.data.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bradaza.assistant.kotlin.data.entity.smp.SmpSeEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SmpSeDao {

    @Query("SELECT * FROM smp_se WHERE se_id = :mac")
    fun getSmpSeFlow(mac: String): Flow<SmpSeEntity?>

    /**
     * This is neither suspend nor a Flow, so Room runs it on the calling thread; calling it from
     * the main thread fails unless main-thread queries are allowed.
     */
    @Query("SELECT * FROM smp_se WHERE se_id = :mac")
    fun getSmpSeEntity(mac : String) : SmpSeEntity?

    @Query("SELECT * FROM smp_se")
    fun getSmpSeList(): Flow<List<SmpSeEntity>?>

    @Query("SELECT * FROM smp_se WHERE cms_mac = :svrMac")
    suspend fun getSmpSeByCmsMac(svrMac: String): List<SmpSeEntity>

    @Query("SELECT * FROM smp_se WHERE cms_mac = :svrMac")
    fun getSmpSeByCmsMacFlow(svrMac: String): Flow<List<SmpSeEntity>>

    /**
     * REPLACE deletes the conflicting row and inserts this one, so re-adding an existing entry
     * overwrites all of its columns rather than merging them.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addSmpSe(smpEntity: SmpSeEntity)

    /**
     * Only screenshot_num changes; a mac with no row updates nothing and raises no error.
     */
    @Query("UPDATE smp_se SET screenshot_num = :screenshotNum WHERE se_id = :mac")
    suspend fun updateScreenshotNum(mac: String, screenshotNum: Int)

    @Query("SELECT * FROM smp_se WHERE se_id = :mac")
    suspend fun getSmpSe(mac: String): SmpSeEntity?

    @Query("DELETE FROM smp_se WHERE last_update_time < :beforeUpdateTime AND cms_mac = :cmsMac")
    suspend fun deleteExpiredSeSmp(beforeUpdateTime: Long, cmsMac: String)

    /**
     * This overload ignores cms_mac and purges stale rows for every server. The comparison is
     * strict, so beforeUpdateTime = 1000 drops a row stamped 999 but keeps one stamped 1000.
     */
    @Query("DELETE FROM smp_se WHERE last_update_time < :beforeUpdateTime")
    suspend fun deleteExpiredSeSmp(beforeUpdateTime: Long)

    @Query("DELETE FROM smp_se WHERE cms_mac = :serverMac")
    suspend fun deleteSmp(serverMac: String)

    @Query("DELETE FROM smp_se")
    suspend fun clearAllSmpSe()

    /**
     * DISTINCT lists each server mac once, however many rows share it.
     */
    @Query("SELECT DISTINCT cms_mac FROM smp_se")
    suspend fun getSmpSeServerMac(): List<String>
}
