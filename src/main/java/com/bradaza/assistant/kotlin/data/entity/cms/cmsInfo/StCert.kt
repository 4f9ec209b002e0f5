/*
 * Value holder in which cmpro and role default to null and connCount to zero when omitted.
 */
package com.bradaza.assistant.kotlin.data.entity.cms.cmsInfo

data class StCert(
    val expire: String,
    val sn: String,
    val status: Int,
    val cmpro: Int? = null,
    val connCount: Int = 0,
    val role: Int? = null
)
