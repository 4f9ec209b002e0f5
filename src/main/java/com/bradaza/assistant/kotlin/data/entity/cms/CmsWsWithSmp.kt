package com.bradaza.assistant.kotlin.data.entity.cms

import com.bradaza.assistant.kotlin.data.entity.smp.SmpWsEntity

/**
 * Pairs one CMS with its SMPs; smps may be null, distinct from empty.
 */
data class CmsWsWithSmp(
    val cmsWsEntity: CmsWsEntity,
    val smps: List<SmpWsEntity>?
)
