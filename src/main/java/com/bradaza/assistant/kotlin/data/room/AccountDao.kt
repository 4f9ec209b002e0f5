/*
 * Declares the Room queries over the AccountEntity table: inserting accounts, reading them alone
 * or joined with their CMS and SMP relations, and updating token, connection state, type, access
 * and port. Every method is marked @Transaction, so a joined read takes the parent row and its
 * related rows from one consistent read. Methods returning Flow emit again whenever the observed
 * tables change, while suspend and plain methods return one snapshot.
 */
package com.bradaza.assistant.kotlin.data.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.entity.cms.AccountEntity
import com.bradaza.assistant.kotlin.data.entity.cms.AccountWithCms
import com.bradaza.assistant.kotlin.data.entity.cms.AccountWithCmsAndSmp
import kotlinx.coroutines.flow.Flow

@Dao
interface AccountDao {
    //新增登入資料
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(loginData: AccountEntity):Long

    //取得所有登入資料
    @Transaction
    @Query("SELECT * FROM AccountEntity")
    suspend fun getAccounts():List<AccountEntity>

    //取得透過id得到 Token
    @Transaction
    @Query("SELECT token FROM AccountEntity WHERE id = :id")
    suspend fun getAccountTokenById(id:Int):String

    //透過id取得登入資料
    @Transaction
    @Query("SELECT * FROM AccountEntity WHERE id = :id")
    suspend fun getAccountById(id:Int):AccountEntity

    //透過Token取得登入資料
    @Transaction
    @Query("SELECT * FROM AccountEntity WHERE token = :token")
    suspend fun getAccountByToken(token:String):AccountEntity

    /**
     * Looks an account up by its ip, port and account triple; it is not suspend, so it blocks the
     * calling thread and must run off the main thread unless the database allows main-thread
     * queries.
     */
    @Transaction
    @Query("SELECT * FROM AccountEntity WHERE ip = :ip AND port = :port AND account = :account")
    fun findAccount(ip:String, port:Int, account:String):AccountEntity

    //取得全部的登入資料和CMS
    @Transaction
    @Query("SELECT * FROM AccountEntity")
    suspend fun getAccountWithCms():List<AccountWithCms>

    /**
     * Observable form of the by-id join, emitting again each time the account or its CMS rows
     * change.
     */
    @Transaction
    @Query("SELECT * FROM AccountEntity WHERE id = :id")
    fun getAccountWithCmsByAccountId(id:Int):Flow<AccountWithCms>

    /**
     * One-shot overload of getAccountWithCms for a single id, returning the same shape as
     * getAccountCmsByAccountId.
     */
    @Transaction
    @Query("SELECT * FROM AccountEntity WHERE id = :id")
    suspend fun getAccountWithCms(id:Int):AccountWithCms

    /**
     * SQLite column names are case-insensitive, so ID here matches the id column.
     */
    @Transaction
    @Query("SELECT * FROM AccountEntity WHERE ID = :accountId")
    fun accountWithCmsAndSmpByAccountId(accountId:Int):Flow<AccountWithCmsAndSmp>

    /**
     * Same joined shape as the by-id Flow, but keyed by token, so a refreshed token no longer
     * matches the old value.
     */
    @Transaction
    @Query("SELECT * FROM AccountEntity WHERE token = :token")
    fun accountWithCmsAndSmpByToken(token:String):Flow<AccountWithCmsAndSmp>

    /**
     * Flow of every account with its CMS and SMP relations, emitting again on any change to those
     * tables.
     */
    @Transaction
    @Query("SELECT * FROM AccountEntity")
    fun accountWithCmsAndSmpFlow():Flow<List<AccountWithCmsAndSmp>>

    /**
     * One-shot snapshot of the same join as accountWithCmsAndSmpFlow.
     */
    @Transaction
    @Query("SELECT * FROM AccountEntity")
    suspend fun accountWithCmsAndSmp():List<AccountWithCmsAndSmp>

    /**
     * Runs the same query as getAccountWithCms(id) and returns the same shape.
     */
    @Transaction
    @Query("SELECT * FROM AccountEntity WHERE id = :id")
    suspend fun getAccountCmsByAccountId(id:Int):AccountWithCms

    //更新Token
    @Transaction
    @Query("UPDATE AccountEntity SET token = :newToken WHERE id = :id")
    suspend fun refreshToken(id:Int,newToken:String)

    //更新連線狀態
    @Transaction
    @Query("UPDATE AccountEntity SET isConnected = :connected WHERE id = :accountId")
    suspend fun setAccountDisconnect(accountId:Int, connected:Boolean)

    //更新連線狀態
    @Transaction
    @Query("UPDATE AccountEntity SET isConnected = :connected WHERE token = :token")
    suspend fun setAccountDisconnect(token:String, connected:Boolean)

    //更新帳號類型
    @Transaction
    @Query("UPDATE AccountEntity SET type = :type WHERE id = :accountId")
    suspend fun setAccountType(accountId:Int, type:CmsType)

    //更新連線狀態
    @Transaction
    @Query("UPDATE AccountEntity SET isConnected = :connected WHERE id = :accountId")
    suspend fun updateConnected(accountId:Int, connected:Boolean)

    //取得最新新增的CMS Token
    @Transaction
    @Query("SELECT token FROM AccountEntity ORDER BY id DESC LIMIT 1")
    suspend fun getAccountToken():String

    //更新登入資料
    @Transaction
    @Update
    suspend fun updateAccount(account:AccountEntity)

    /**
     * Replaces the stored access list of one account.
     */
    @Transaction
    @Query("UPDATE AccountEntity SET access = :access WHERE id = :accountId")
    suspend fun updateAccess(accountId:Int, access: List<String>)

    /**
     * Overwrites the port of one account; findAccount matches on this column, so the old port no
     * longer finds the row.
     */
    @Transaction
    @Query("UPDATE AccountEntity SET port = :port WHERE id = :accountId")
    suspend fun updatePort(accountId:Int, port:String)

    /**
     * Has no WHERE clause, so every account gets type LOGOUT and isConnected 0, which reads back
     * as false; the literal must match how CmsType values are stored.
     */
    @Transaction
    @Query("UPDATE AccountEntity SET type = 'LOGOUT', isConnected = 0")
    suspend fun logoutAllAccount()

    /**
     * Same logout as logoutAllAccount, limited to the row with this id.
     */
    @Transaction
    @Query("UPDATE AccountEntity SET type = 'LOGOUT', isConnected = 0 WHERE id = :id")
    suspend fun logout(id:Int)
}
