/*
 * Pairs one patch's version string with its description text.
 */
package com.bradaza.assistant.kotlin.data.entity.cms.cmsInfo

data class CmsInfoPatch(
    val version: String,
    val description: String
)
