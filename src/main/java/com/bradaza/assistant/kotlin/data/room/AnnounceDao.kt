/*
 * Room queries for four announcement tables, NewsData, ClockData, SkinData and PatchData, each
 * offering the same set: insert that replaces on conflict, a Flow of all rows newest first by
 * updateTime, lookups by url and by title, delete all, delete rows at or before a cutoff time, and
 * marking rows read by setting status to 1. The Flow queries emit again after any insert, delete
 * or read-flag update on their table, so observers see each change without polling.
 */
package com.bradaza.assistant.kotlin.data.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.bradaza.assistant.kotlin.data.entity.announce.ClockData
import com.bradaza.assistant.kotlin.data.entity.announce.NewsData
import com.bradaza.assistant.kotlin.data.entity.announce.PatchData
import com.bradaza.assistant.kotlin.data.entity.announce.SkinData
import kotlinx.coroutines.flow.Flow

@Dao
interface AnnounceDao {
    //新增通報訊息
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNews(newsItem: NewsData)

    //取得所有 News Alert
    @Transaction
    @Query("SELECT * FROM NewsData ORDER BY updateTime DESC")
    fun getNews(): Flow<List<NewsData>>

    /**
     * Overload of getNews that finds one item by url, returning null when no row matches.
     */
    @Transaction
    @Query("SELECT * FROM NewsData WHERE url = :url")
    suspend fun getNews(url: String): NewsData?

    @Transaction
    @Query("SELECT * FROM NewsData WHERE title = :title")
    suspend fun getNewsByTitle(title: String): NewsData?

    @Transaction
    @Query("DELETE FROM NewsData")
    suspend fun deleteNews()

    /**
     * The cutoff is inclusive: with beforeUpdateTime 1000, rows at 999 and 1000 are deleted and a
     * row at 1001 is kept.
     */
    @Transaction
    @Query("DELETE FROM NewsData WHERE updateTime <= :beforeUpdateTime")
    suspend fun deleteExpiredNews(beforeUpdateTime: Long)

    //全部標為已讀
    @Transaction
    @Query("UPDATE NewsData SET status = 1")
    suspend fun readAllNews()

    /**
     * Marks only rows with this url; an unknown url changes nothing.
     */
    @Transaction
    @Query("UPDATE NewsData SET status = 1 WHERE url = :url")
    suspend fun readNews(url:String)

    //新增通報訊息
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertClock(clockItem: ClockData)

    //取得所有 Clock Alert
    @Transaction
    @Query("SELECT * FROM ClockData ORDER BY updateTime DESC")
    fun getClocks(): Flow<List<ClockData>>

    /**
     * Although the parameter is named title, it is compared with the url column; getClockByTitle
     * is the lookup by title.
     */
    @Transaction
    @Query("SELECT * FROM ClockData WHERE url = :title")
    suspend fun getClock(title: String): ClockData?

    @Transaction
    @Query("SELECT * FROM ClockData WHERE title = :title")
    suspend fun getClockByTitle(title: String): ClockData?

    @Transaction
    @Query("DELETE FROM ClockData")
    suspend fun deleteClock()

    /**
     * Inclusive cutoff, as in deleteExpiredNews: rows whose updateTime equals the cutoff are
     * removed as well.
     */
    @Transaction
    @Query("DELETE FROM ClockData WHERE updateTime <= :beforeUpdateTime")
    suspend fun deleteExpiredClock(beforeUpdateTime: Long)

    //全部標為已讀
    @Transaction
    @Query("UPDATE ClockData SET status = 1")
    suspend fun readAllClock()

    /**
     * The value passed as title is matched against url, so callers must pass the clock's url.
     */
    @Transaction
    @Query("UPDATE ClockData SET status = 1 WHERE url = :title")
    suspend fun readClock(title: String)

    //新增通報訊息
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSkin(skinItem: SkinData)

    //取得所有 Skin Alert
    @Transaction
    @Query("SELECT * FROM SkinData ORDER BY updateTime DESC")
    fun getSkins(): Flow<List<SkinData>>

    /**
     * As with getClock, the title parameter is compared with the url column and null comes back
     * when nothing matches.
     */
    @Transaction
    @Query("SELECT * FROM SkinData WHERE url = :title")
    suspend fun getSkin(title: String): SkinData?

    @Transaction
    @Query("SELECT * FROM SkinData WHERE title = :title")
    suspend fun getSkinByTitle(title: String): SkinData?

    @Transaction
    @Query("DELETE FROM SkinData")
    suspend fun deleteSkin()

    /**
     * Removes every skin row whose updateTime is at or before the cutoff.
     */
    @Transaction
    @Query("DELETE FROM SkinData WHERE updateTime <= :beforeUpdateTime")
    suspend fun deleteExpiredSkin(beforeUpdateTime: Long)

    //全部標為已讀
    @Transaction
    @Query("UPDATE SkinData SET status = 1")
    suspend fun readAllSkin()

    /**
     * Sets status to 1 only for the row whose url equals the passed value.
     */
    @Transaction
    @Query("UPDATE SkinData SET status = 1 WHERE url = :title")
    suspend fun readSkin(title: String)





    //新增通報訊息
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPatch(patchItem: PatchData)

    //取得所有 Patch Alert
    @Transaction
    @Query("SELECT * FROM PatchData ORDER BY updateTime DESC")
    fun getPatches(): Flow<List<PatchData>>

    /**
     * Matches url despite the parameter name; getPatchByTitle searches the title column.
     */
    @Transaction
    @Query("SELECT * FROM PatchData WHERE url = :title")
    suspend fun getPatch(title: String): PatchData?

    @Transaction
    @Query("SELECT * FROM PatchData WHERE title = :title")
    suspend fun getPatchByTitle(title: String): PatchData?

    @Transaction
    @Query("DELETE FROM PatchData")
    suspend fun deletePatch()

    /**
     * Inclusive cutoff for patches, the same rule as the other expired deletes.
     */
    @Transaction
    @Query("DELETE FROM PatchData WHERE updateTime <= :beforeUpdateTime")
    suspend fun deleteExpiredPatch(beforeUpdateTime: Long)

    //全部標為已讀
    @Transaction
    @Query("UPDATE PatchData SET status = 1")
    suspend fun readAllPatch()

    /**
     * Marks the patch with this url as read, leaving all others unchanged.
     */
    @Transaction
    @Query("UPDATE PatchData SET status = 1 WHERE url = :title")
    suspend fun readPatch(title: String)


}
