/*
 * Room access to the smp_ws table, whose rows are grouped by cms_mac. Reads are Flows that emit
 * again on each table change, or one-shot suspend lists. Inserts replace conflicting rows, and
 * deletes remove rows older than a timestamp, one server's rows, or all rows.
 */
package com.bradaza.assistant.kotlin.data.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bradaza.assistant.kotlin.data.entity.smp.SmpWsEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SmpWsDao {

    @Query("SELECT * FROM smp_ws")
    fun getSmpWsList(): Flow<List<SmpWsEntity>?>

    @Query("SELECT * FROM smp_ws WHERE cms_mac = :cmsMac")
    fun getSmpWsByCmsMacFlow(cmsMac: String): Flow<List<SmpWsEntity>>

    @Query("SELECT * FROM smp_ws WHERE cms_mac = :cmsMac")
    suspend fun getSmpWsByCmsMac(cmsMac: String): List<SmpWsEntity>

    /**
     * The parameter is named session, but it is matched against the id column.
     */
    @Query("SELECT * FROM smp_ws WHERE id = :session")
    fun getSmpWsBySmpId(session: String): Flow<SmpWsEntity?>

    /**
     * A conflicting row is removed and replaced whole, not merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addSmpWs(smpWs: SmpWsEntity)

    /**
     * The check is strictly less-than and limited to one server; rows stamped exactly at
     * beforeUpdateTime survive.
     */
    @Query("DELETE FROM smp_ws WHERE last_update_time < :beforeUpdateTime AND cms_mac = :cmsMac")
    suspend fun deleteExpiredWsSmp(beforeUpdateTime: Long, cmsMac: String)

    @Query("DELETE FROM smp_ws WHERE last_update_time < :beforeUpdateTime")
    suspend fun deleteExpiredWsSmp(beforeUpdateTime: Long)

    @Query("DELETE FROM smp_ws WHERE cms_mac = :serverMac")
    suspend fun deleteSmp(serverMac: String)

    @Query("DELETE FROM smp_ws")
    suspend fun clearAllSmpWs()
}
