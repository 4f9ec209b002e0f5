package com.bradaza.assistant.kotlin

import android.content.Context
import android.util.Log

object DevTransfer {
    private const val IS_DEV = "DevTransfer"
    private const val MAX_DELAY = 1000L
    private const val MIN_TAPS = 7
    private const val DEV_STATE = "DevState"

    private var nowDelay = System.currentTimeMillis()
    private var mCounter = 0

    fun tapTimes(context: Context): Boolean {
        Log.d("CHANGEDEV", "tapTimes: ${++mCounter}")
        // A tap more than MAX_DELAY after the previous one starts the count again at 1, so after a
        // pause it takes MIN_TAPS taps.
        return if (System.currentTimeMillis() - nowDelay > MAX_DELAY) {
            nowDelay = System.currentTimeMillis()
            mCounter = 1
            false
        } else {
            // tapping continues within the delay
            nowDelay = System.currentTimeMillis()
            // The toggle fires only when the count equals MIN_TAPS. The count is not reset
            // afterwards, so further quick taps go past 7 and do not toggle again until a pause
            // resets it.
            if (mCounter == MIN_TAPS) {   // 7 times clicking
                // The new state is the opposite of Graph.isDev(). It is saved before
                // Graph.setDevAndService() runs.
                setDevFromFps(context, !Graph.isDev())

                Graph.setDevAndService()

                true
            } else {
                false
            }
        }
    }

    fun getDevFromFps(context: Context): Boolean {
        val spf = context.getSharedPreferences(IS_DEV, Context.MODE_PRIVATE)
        Log.d("isDev", "getDevFromFps: ${spf.getBoolean(DEV_STATE, false)}")
        return spf.getBoolean(DEV_STATE, false)
    }

    fun setDevFromFps(context: Context, isDev: Boolean) {
        val spf = context.getSharedPreferences(IS_DEV, Context.MODE_PRIVATE)
        spf.edit().putBoolean(DEV_STATE, isDev).apply()
    }

    suspend fun deleteExpireSmp() {
        // remove SMP entries whose server is no longer known to CMS
        val smpList = Graph.database.SmpSeDao().getSmpSeServerMac().toSet()
        smpList.forEach { mac ->
            if (Graph.database.CmsDao().getCmsSe(mac) == null) Graph.database.SmpSeDao()
                .deleteSmp(mac)
            // The WS table is checked on its own, so an entry can be removed from one table and
            // kept in the other.
            if (Graph.database.CmsDao().getCmsWsByMac(mac) == null) Graph.database.SmpWsDao()
                .deleteSmp(mac)
        }

    }
}
