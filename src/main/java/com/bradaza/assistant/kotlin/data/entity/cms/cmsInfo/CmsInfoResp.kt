/*
 * Holds a Moshi-parsed reply: a numeric code plus optional data describing a host's versions,
 * patches, disk and hardware.
 */
package com.bradaza.assistant.kotlin.data.entity.cms.cmsInfo

import com.squareup.moshi.Json

data class CmsInfoResp(
    val code: Int,
    @Json(name = "data")
    val cmsInfoData: CmsInfoData? = null
) {
    data class CmsInfoData(
        val hostname: String,
        val mode: Int,
        val model: String,
        val os: String? = null,
        val version: List<String>,
        val stPatchInfo: List<String>,
        val stCert: StCert,
        val gEthState: List<GEthState>,
        val disk: Disk,
        val stHwMonitor1: StHwMonitor1,
    )
}
