/*
 * Records in private shared preferences whether the guide has been read: setReadGuide stores true,
 * and getReadGuide returns false until then.
 */
package com.bradaza.assistant.kotlin

import android.content.Context

object Guide {
    private const val GUIDE = "Guide"
    private const val READ = "read"
    fun setReadGuide(context: Context) {
        context.getSharedPreferences(GUIDE, Context.MODE_PRIVATE)?.edit()
            ?.putBoolean(READ, true)?.apply()
    }

    fun getReadGuide(context: Context): Boolean {
        return context.getSharedPreferences(GUIDE, Context.MODE_PRIVATE)?.getBoolean(READ, false)
            ?: false
    }
}
