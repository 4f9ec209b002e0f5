/*
 * Preference file name and key under which the identifier persists.
 */
package com.bradaza.assistant.kotlin.function

const val PREFS_KEY_ID = "key_id"
const val PREF_KEY_UUID = "uuid"
