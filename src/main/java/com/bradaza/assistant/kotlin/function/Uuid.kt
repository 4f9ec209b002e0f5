/*
 * Produces one device identifier and caches it in shared preferences, so it is computed only once
 * per install. setUUID must run before uuid is read. The value is a name-based UUID of ANDROID_ID,
 * or of the telephony device id when ANDROID_ID is null or equals one hard-coded value. A random
 * UUID is used when neither source is usable.
 */
package com.bradaza.assistant.kotlin.function

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import java.nio.charset.Charset
import java.util.UUID

object Uuid {
    /**
     * lateinit: reading this before setUUID has run throws UninitializedPropertyAccessException.
     */
    lateinit var uuid: String

    @JvmStatic
    fun setUUID(context: Context) {
        uuid = getUUID(context)
        Log.d("TAGB","getUUID:" + uuid + "  length = " + uuid.length)
    }

    fun getUUID(context: Context): String {
        val sp = context.getSharedPreferences(PREFS_KEY_ID, Context.MODE_PRIVATE)
        var uuid = sp.getString(PREF_KEY_UUID, null)
        // Only the first call derives a value. Later calls return the stored string, so a random
        // fallback stays the same across launches.
        if (uuid == null) {
            uuid = operateUUID(context)
            sp.edit().putString(PREF_KEY_UUID, uuid).apply()
        }
        return uuid
    }

    fun operateUUID(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val uuid = if (androidId == "9774d56d682e549c" || androidId == null) {
            val device = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
            // Fall back to a random id when the device id is missing, masked or all zeros
            if (device == null || device.contains('*') || device.all { it == '0' }) {
                UUID.randomUUID()
            } else {
                // nameUUIDFromBytes is deterministic, so the same device id always maps to the
                // same UUID.
                UUID.nameUUIDFromBytes(device.toByteArray(Charset.forName("utf8")))
            }
        } else {
            UUID.nameUUIDFromBytes(androidId.toByteArray(Charset.forName("utf8")))
        }
        // The standard 36-character hyphenated form, which is the length setUUID logs.
        return uuid.toString()
    }


}
