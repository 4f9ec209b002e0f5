/*
 * Four access-right constants with no fields, told apart only by name.
 */
package com.bradaza.assistant.kotlin.data

enum class Access {
    ACCEPT_MOBILE_APP,
    CLIENT_MGT,
    SCREENSHOT,
    CENTRAL_SCH_PLAYBACK
}
