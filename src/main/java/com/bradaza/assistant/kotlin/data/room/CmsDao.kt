/*
 * Queries for two parallel tables, CMS WS and CMS SE, with a near-identical set of operations on
 * each, mostly scoped by account id. The operations are Flow streams that re-emit when a table
 * changes, one-shot lookups by mac, account or cmsId, upserts, loads combined with SMP data, and
 * cleanup deletes. The deleteExpired queries keep only rows whose updateTime equals a given stamp.
 * A refresh that writes every row with one stamp and then calls deleteExpired therefore removes
 * the rows it did not touch. The server-type queries sort by mainCmsState and backUpState to pick
 * the row that decides the icon shown.
 */
package com.bradaza.assistant.kotlin.data.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.bradaza.assistant.kotlin.data.DeviceIconAndBackground
import com.bradaza.assistant.kotlin.data.entity.cms.CmsSeEntity
import com.bradaza.assistant.kotlin.data.entity.cms.CmsSeWithSmp
import com.bradaza.assistant.kotlin.data.entity.cms.CmsWsEntity
import com.bradaza.assistant.kotlin.data.entity.cms.CmsWsWithSmp
import com.bradaza.assistant.kotlin.data.room.AssistantDataBase.Companion.TABLE_CMS_SE
import com.bradaza.assistant.kotlin.data.room.AssistantDataBase.Companion.TABLE_CMS_WS
import kotlinx.coroutines.flow.Flow

/**
 * The column names written in these queries are the entities' @ColumnInfo names; renaming a
 * column needs a migration to match.
 */
@Dao
interface CmsDao {

    //region CMS WS
    @Query("SELECT * FROM $TABLE_CMS_WS ORDER BY hostName ASC")
    fun getCmsWsList(): Flow<List<CmsWsEntity>>

    /**
     * REPLACE deletes any row with a clashing key and inserts the new one, so this call both adds
     * and updates.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addCmsWs(cmsWs: CmsWsEntity)

    /**
     * Returns null when nothing matches. If more than one row has this mac, Room returns the first
     * row SQLite yields.
     */
    @Query("SELECT * FROM $TABLE_CMS_WS WHERE mac = :mac")
    suspend fun getCmsWsByMac(mac: String): CmsWsEntity?

    @Query("SELECT * FROM $TABLE_CMS_WS WHERE mac = :mac AND accountID = :accountId")
    suspend fun getCmsWsByMac(mac: String, accountId: Int): CmsWsEntity?

    @Query("SELECT * FROM $TABLE_CMS_WS WHERE accountID = :accountId")
    suspend fun getCmsWs(accountId: Int): List<CmsWsEntity>

    /**
     * Returns null when no row has this cmsId.
     */
    @Query("SELECT * FROM $TABLE_CMS_WS WHERE cmsId = :cmsID")
    suspend fun getCmsWsByCmsId(cmsID: Int): CmsWsEntity?

    @Transaction
    @Query(
        "SELECT * FROM $TABLE_CMS_WS WHERE accountID = :accountId ORDER BY hostName ASC"
    )
    suspend fun getCmsWsWithSmpList(accountId: Int): List<CmsWsWithSmp>

    /**
     * Deletes this account's rows whose updateTime differs from the stamp. With beforeUpdateTime
     * 1000, rows at 900 or 1100 are removed and rows at 1000 stay.
     */
    @Query("DELETE FROM $TABLE_CMS_WS where accountID = :accountId AND updateTime <> :beforeUpdateTime")
    suspend fun deleteExpiredCmsWs(beforeUpdateTime: Long, accountId: Int)

    /**
     * Removes only rows whose accountID is NULL or empty text; rows that belong to an account
     * stay.
     */
    @Query("DELETE FROM $TABLE_CMS_WS WHERE accountID IS null OR accountID = ''")
    suspend fun clearAllCmsWs()

    @Query("SELECT * FROM $TABLE_CMS_WS WHERE accountID = :accountId AND mac = :mac")
    suspend fun getCmsWsByAccountIdAndMac(accountId: Int, mac: String): CmsWsEntity?

    @Transaction
    @Query("SELECT * FROM $TABLE_CMS_WS Order By accountID ASC")
    fun getCmsWsWithSmp(): Flow<List<CmsWsWithSmp>>

    /**
     * The Flow re-runs the query and emits a new list whenever the table is written.
     */
    @Transaction
    @Query("SELECT * FROM $TABLE_CMS_WS WHERE accountID = :accountId ORDER BY accountID ASC")
    fun getCmsWsWithSmp(accountId: Int): Flow<List<CmsWsWithSmp>>

    //主要(MainCMS)最優先，備用(BackupCMS)次優先
    @Query("SELECT * FROM $TABLE_CMS_WS WHERE accountID = :accountId " +
            "ORDER BY mainCmsState DESC, " +
            "backUpState DESC"
    )
    /**
     * Rows are sorted so that a main CMS comes first and a backup second. The first row is
     * returned; its serverType is the DeviceIconAndBackground to show.
     */
    suspend fun getCmsWsServerType(accountId: Int): CmsWsEntity?


    /**
     * 抓取CMS WS的主要或備用裝置資訊(mainCmsState == 1 或 backUpState == 1)
     * @param accountId
     * @return
     */
    @Query("SELECT * FROM $TABLE_CMS_WS " +
            "WHERE accountID = :accountId " +
            "AND (mainCmsState = 1 OR backUpState = 1)" )
    /**
     * Matches a row flagged as main or backup with the value 1, and returns null when the account
     * has neither.
     */
    suspend fun getCmsWsMainServer(
        accountId: Int,
    ): CmsWsEntity?

    @Query("UPDATE $TABLE_CMS_WS SET serverType = :serverType WHERE accountID = :accountId")
    suspend fun updateCmsWsServerType(accountId: Int,serverType: DeviceIconAndBackground)
    //endregion

    //region CMS SE

    @Query("SELECT * FROM $TABLE_CMS_SE ORDER BY hostName ASC")
    fun getCmsSeList(): Flow<List<CmsSeEntity>>

    @Query("SELECT * FROM $TABLE_CMS_SE WHERE accountId = :accountId AND mac = :mac")
    suspend fun getCmsSeByAccountIdAndMac(accountId: Int, mac: String): CmsSeEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addCmsSe(cmsSe: CmsSeEntity)

    @Query("SELECT * FROM $TABLE_CMS_SE WHERE mac = :mac")
    suspend fun getCmsSe(mac: String): CmsSeEntity?

    @Query("SELECT * FROM $TABLE_CMS_SE WHERE mac = :mac AND accountId = :accountId")
    suspend fun getCmsSe(mac: String, accountId: Int): CmsSeEntity?

    @Query("SELECT * FROM $TABLE_CMS_SE WHERE accountId = :accountID")
    suspend fun getCmsSe(accountID: Int): List<CmsSeEntity>

    @Query("SELECT * FROM $TABLE_CMS_SE WHERE cmsId = :cmsID")
    suspend fun getCmsSeByCmsId(cmsID: Int): CmsSeEntity?

    @Transaction
    @Query("SELECT * FROM $TABLE_CMS_SE WHERE accountId = :accountId ORDER BY hostName ASC")
    suspend fun getCmsSeWithSmpList(accountId: Int): List<CmsSeWithSmp>

    /**
     * Unlike the overload below, this one ignores the account and prunes stale rows across every
     * account.
     */
    @Query("DELETE FROM $TABLE_CMS_SE where updateTime <> :beforeUpdateTime")
    suspend fun deleteExpiredCmsSe(beforeUpdateTime: Long)

    @Query("DELETE FROM $TABLE_CMS_SE where accountId = :accountId AND updateTime <> :beforeUpdateTime")
    suspend fun deleteExpiredCmsSe(beforeUpdateTime: Long, accountId: Int)

    /**
     * As with clearAllCmsWs, only rows with a NULL or empty accountId are deleted.
     */
    @Query("DELETE FROM $TABLE_CMS_SE WHERE accountId IS null OR accountId = ''")
    suspend fun clearAllCmsSe()

    /**
     * Returns every CMS SE row, whatever its account.
     */
    @Query("SELECT * FROM $TABLE_CMS_SE")
    suspend fun getCmsSeAccount(): List<CmsSeEntity>

    @Transaction
    @Query("SELECT * FROM $TABLE_CMS_SE Order By accountId ASC")
    fun getCmsSeWithSmp(): Flow<List<CmsSeWithSmp>>

    @Transaction
    @Query("SELECT * FROM $TABLE_CMS_SE WHERE accountId = :accountId ORDER BY accountId ASC")
    fun getCmsSeWithSmp(accountId: Int): Flow<List<CmsSeWithSmp>>

/**
 * 抓取CMS SE裝置資訊;
 * 會以 MainCMS(主要)最優先，BackupCMS(備用)次優先排序回傳
 * @param accountId DB裡存放的資料id
 * @return 第一筆資料, 其serverType轉為圖片;
 *
 */
    @Query("SELECT * FROM $TABLE_CMS_SE WHERE accountId = :accountId " +
            "ORDER BY mainCmsState DESC, " +
            "backUpState DESC"
    )
    /**
     * Main CMS sorts first and backup second. The top row is returned; its serverType decides the
     * icon.
     */
    suspend fun getCmsSeServerType(accountId: Int): CmsSeEntity?

    @Query("UPDATE $TABLE_CMS_SE SET serverType = :serverType WHERE accountId = :accountId")
    suspend fun updateCmsSeServerType(accountId: Int,serverType: DeviceIconAndBackground)
    //endregion


    @Query("SELECT * FROM $TABLE_CMS_SE WHERE accountId = :accountId ORDER BY hostName, hostIp ASC")
    suspend fun getCmsSeForNameIP(accountId: Int): List<CmsSeEntity>

}
