/*
 * Keeps app-wide state in one singleton: the Application, the Room database, the selected account
 * as Compose state, and HTTP service objects built from that account's address. provide must run
 * first, because the lateinit application and database back every lazy repository and account
 * method. setAccount or switchAccount loads an account and calls loginSetService, which rebuilds
 * or clears the services and has both repositories pick them up; logoutAllAccount clears it the
 * same way. setCmsSmp chains a CMS list fetch into an SMP list fetch and disconnects the account
 * on any failure.
 */
package com.bradaza.assistant.kotlin

import android.app.Application
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.HttpChannel
import com.bradaza.assistant.kotlin.data.entity.cms.AccountEntity
import com.bradaza.assistant.kotlin.data.room.AssistantDataBase
import com.bradaza.assistant.kotlin.repository.AnnounceRepository
import com.bradaza.assistant.kotlin.repository.CmsRepository
import com.bradaza.assistant.kotlin.repository.LoginCmsRepository
import com.bradaza.assistant.kotlin.repository.SmpRepository
import com.bradaza.assistant.kotlin.service.cms.CmsService
import com.bradaza.assistant.kotlin.service.schedule.ScheduleService
import com.bradaza.assistant.kotlin.service.smp.SmpService
import com.bradaza.assistant.kotlin.utils.disconnectAccount

object Graph {
    lateinit var application: Application
        private set

    /**
     * Starts at -1. provide loads the saved id into it, and switchAccount overwrites it and saves
     * the new id.
     */
    private var accountId = -1

    /**
     * Compose state, so UI that reads it recomposes whenever a different account is assigned.
     */
    val nowAccount = mutableStateOf<AccountEntity?>(null)

    private var isDev: Boolean = false

    fun isDev() = isDev

    var access = mutableStateOf<List<String>>(listOf())

    lateinit var database: AssistantDataBase
        private set

    /**
     * Each repository is built on first access from the database, so touching one before provide
     * throws UninitializedPropertyAccessException.
     */
    val announceRepository by lazy {
        AnnounceRepository(announceDao = database.announceDao())
    }
    val cmsRepository by lazy {
        CmsRepository(cmsDao = database.CmsDao(), accountDao = database.accountDao())
    }
    val smpRepository by lazy {
        SmpRepository(
            smpSeDao = database.SmpSeDao(),
            smpWsDao = database.SmpWsDao(),
            accountDao = database.accountDao()
        )
    }
    val loginRepository by lazy {
        LoginCmsRepository()
    }

    var cmsService: CmsService? = null
        private set
    var smpService: SmpService? = null
        private set
    var scheduleService: ScheduleService? = null
        private set

    fun provide(app: Application) {
        application = app

        database = AssistantDataBase.getDatabase(application)
        // accountId is -1 when no saved id is returned, so setAccount then looks up -1.
        accountId = Login.getAccountId(application) ?: -1
        isDev = DevTransfer.getDevFromFps(application)
    }

    /**
     * Both branches assign the service fields before calling setService on the repositories, so
     * setService runs after the new or null services are in place.
     */
    private fun loginSetService() {
        if (nowAccount.value != null) {
            val baseUrl = baseUrl()
            cmsService = CmsService(baseUrl)
            smpService = SmpService(baseUrl)
            scheduleService = ScheduleService(baseUrl)
            cmsRepository.setService()
            smpRepository.setService()
        } else {
            cmsService = null
            smpService = null
            scheduleService = null
            cmsRepository.setService()
            smpRepository.setService()
        }
    }

    suspend fun setAccount() {
        // The services then follow whatever this assigns, including null.
        nowAccount.value = database.accountDao().getAccountById(accountId)
        loginSetService()
    }

    suspend fun switchAccount(accountId: Int) {
        // An unknown id returns null here and leaves the account, services and saved id unchanged.
        val entity = database.accountDao().getAccountWithCms(accountId)
        if (entity != null) {
            // mutableStateOf compares values structurally by default, so the null step forces
            // observers to see a change even when an equal account is selected again.
            nowAccount.value = null
            nowAccount.value = entity.account
            loginSetService()
            // The id is stored and saved only after the services have been rebuilt for the new
            // account.
            this.accountId = accountId
            Login.saveAccountId(application, accountId)
            Log.d("Login", "saveAccount: complete")
        }
    }

    suspend fun setCmsSmp(access: List<String>, accountId: Int, accountToken: String , smpService : SmpService, cmsService : CmsService) {
        // Without either permission the call does nothing.
        if (access.contains("CLIENT_MGT") || access.contains("SCREENSHOT")) {
            cmsRepository.setCmsList(
                accountId = accountId,
                accountToken = accountToken,
                onTokenExpire = {
                    disconnectAccount(accountId)
                },
                onSuccess = { cmsId ->
                    smpRepository.setSmpList(
                        accountId = accountId,
                        cmsMac = cmsId ?: "",
                        token = accountToken,
                        onSuccess = {},
                        onFailure = {
                            disconnectAccount(accountId)
                        },
                        onTokenExpire = {
                            disconnectAccount(accountId)
                        },
                        smpService = smpService
                    )
                },
                onFail = {
                    disconnectAccount(accountId)
                },
                cmsService = cmsService
            )
        }
    }

    fun logoutAllAccount() {
        Login.logout(application)
        nowAccount.value = null
        // Saving -1 makes a later provide start with no account, the same as a first launch.
        Login.saveAccountId(application, -1)
        loginSetService()
    }

    // CMS type of the last stored CMS list (set by CmsRepository)
    var nowCmsType: CmsType? = null

    fun setCmsType(cmsType: CmsType) {
        // Does nothing when no account is selected. It changes the entity in place, so nowAccount
        // keeps the same value and does not notify observers.
        nowAccount.value?.type = cmsType
    }

    fun setDevAndService() {
        // Only flips the flag; services and base URLs are not rebuilt here.
        isDev = !isDev
    }

    fun baseUrl(http: HttpChannel, ip: String, port: Int): String {
        return "${http.url}${ip}:$port/assistant/v2.0/"
    }

    /**
     * Uses the same format as the three-argument overload, taking the channel, ip and port from
     * the selected account.
     */
    fun baseUrl(): String {
        nowAccount.value?.let {
            return "${it.http.url}${it.ip}:${it.port}/assistant/v2.0/"
        } ?: run {
            // Placeholder address when no account is selected
            return "${HttpChannel.HTTPS.url}0"
        }
    }
}
