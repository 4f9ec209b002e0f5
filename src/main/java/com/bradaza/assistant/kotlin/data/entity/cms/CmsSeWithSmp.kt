package com.bradaza.assistant.kotlin.data.entity.cms

import androidx.room.Embedded
import androidx.room.Relation
import com.bradaza.assistant.kotlin.data.entity.smp.SmpSeEntity

/**
 * Pairs a CmsSeEntity with every SmpSeEntity whose cms_mac equals the entity's mac; no match
 * yields an empty list.
 */
data class CmsSeWithSmp(
    @Embedded val cmsSeEntity: CmsSeEntity,
    @Relation(
        parentColumn = "mac",
        entityColumn = "cms_mac")

    val smps: List<SmpSeEntity>?
)
