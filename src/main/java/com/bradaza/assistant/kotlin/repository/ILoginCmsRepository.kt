package com.bradaza.assistant.kotlin.repository

import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.ConnectCMSResponse
import com.bradaza.assistant.kotlin.data.HttpChannel
import com.bradaza.assistant.kotlin.data.entity.cms.AccountEntity
import com.bradaza.assistant.kotlin.data.entity.cms.AccountWithCmsAndSmp
import kotlinx.coroutines.flow.Flow

/**
 * Handles CMS logins and the accounts saved for them.
 */
interface ILoginCmsRepository {
    interface ConnectCallback {
        fun onConnectResult(response: ConnectCMSResponse)
    }
    suspend fun setCmsType(account: AccountEntity)
    suspend fun saveAccount(cmsLoginAccount: AccountEntity)
    /**
     * The result is delivered through callback; addAccount is passed through to tell the
     * implementation whether this login adds a new account.
     */
    suspend fun login(id: Int, httpChannel: HttpChannel, cmsIp: String, username: String, password: String, port: Int, callback: ConnectCallback, addAccount: Boolean)
    /**
     * An account is identified by ip, port and account name together; returns null when no saved
     * account matches, or when the match was logged out (type LOGOUT), so it can be added back.
     */
    suspend fun checkAccountExist(ip: String, port: Int, account: String): AccountEntity? {
        val found: AccountEntity? = Graph.database.accountDao().findAccount(ip, port, account)
        return found?.takeIf { it.type != CmsType.LOGOUT }
    }
    fun getSmpByAccountId(accountId: Int): Flow<AccountWithCmsAndSmp>
}
