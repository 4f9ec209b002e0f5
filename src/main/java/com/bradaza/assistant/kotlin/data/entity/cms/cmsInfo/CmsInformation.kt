/*
 * Groups host figures: CPU load, memory and disk usage as UsageByte values, plus version, IP,
 * licence and patch list.
 */
package com.bradaza.assistant.kotlin.data.entity.cms.cmsInfo

data class CmsInformation(
    val cpu: Float,
    val memory: UsageByte,
    val disk: Disk,
    val version : String,
    val ip: String,
    val licence: Licence,
    val patch: List<Patch>
){
    data class UsageByte(val use: String, val total: String, val percentage: Float)
    /**
     * Separate from the package-level Disk, which holds raw string lists.
     */
    data class Disk(val system: UsageByte, val resource: UsageByte)
    data class Licence(val sn: String, val connect: Int, val CmsPro: Boolean)
    data class Patch(val title: String, val description: String)
}
