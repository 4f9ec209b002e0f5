/*
 * Holds network addressing values; only ethDev and gateway may be omitted, defaulting to null.
 */
package com.bradaza.assistant.kotlin.data.entity.cms.cmsInfo

data class GEthState(
    val connection: Int,
    val dns1: String,
    val dns2: String,
    val ethDev: String? = null,
    val gateway: String? = null,
    val id: Int,
    val ip: String,
    val mac: String,
    val mask: String,
    val method: Int
)
