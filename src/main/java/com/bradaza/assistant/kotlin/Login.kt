/*
 * Keeps the signed-in account id in private shared preferences: saveAccountId writes it,
 * getAccountId reads it back, and logout clears every entry in that file.
 */
package com.bradaza.assistant.kotlin

import android.content.Context
import android.util.Log

object Login {
    private const val LOGIN = "Login"
    private const val ACCOUNT_ID = "accountId"

    /**
     * A missing or negative stored id yields null, as with the default -1.
     */
    fun getAccountId(context: Context): Int? =
        context.getSharedPreferences(LOGIN, Context.MODE_PRIVATE)?.getInt(ACCOUNT_ID, -1)
            .takeIf { it != null && it >= 0 }

    fun saveAccountId(context: Context, id: Int) {
        context.getSharedPreferences(LOGIN, Context.MODE_PRIVATE)?.edit()?.putInt(ACCOUNT_ID, id)
            ?.apply()
    }


    fun logout(context: Context) {
        Log.d("Logout", "logout: clear spf start")
        val spf = context.getSharedPreferences(LOGIN, Context.MODE_PRIVATE)
        spf.edit().clear().apply()
    }
}
