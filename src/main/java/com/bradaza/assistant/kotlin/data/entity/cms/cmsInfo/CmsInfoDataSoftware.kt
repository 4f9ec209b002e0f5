/*
 * Groups the software part of CMS info, where version, stPatchInfo and gEthState each hold lists
 * rather than single values.
 */
package com.bradaza.assistant.kotlin.data.entity.cms.cmsInfo

data class CmsInfoDataSoftware(
    val hostname: String,
    val mode: Int,
    val model: String,
    val os: String,
    val stCert: StCert,
    val version: List<String>,
    val stPatchInfo: List<String>,
    val gEthState: List<GEthState>
)
