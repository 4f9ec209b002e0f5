/*
 * Carries a host's drive, system and resource entries as raw string lists.
 */
package com.bradaza.assistant.kotlin.data.entity.cms.cmsInfo

data class Disk(
    val drive: List<String>,
    val system: List<String>,
    val resource: List<String>
)
