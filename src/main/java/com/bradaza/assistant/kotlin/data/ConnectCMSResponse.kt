/*
 * A mutable result: a success flag plus an optional string resource id.
 */
package com.bradaza.assistant.kotlin.data

data class ConnectCMSResponse (
    var connectResult: Boolean = false,
    var resString: Int? = null
)
