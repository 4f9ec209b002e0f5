/*
 * Room fills this from one CMS row plus every SMP row whose cms_mac column equals that row's mac
 * column.
 */
package com.bradaza.assistant.kotlin.data.entity.cms

import androidx.room.Embedded
import androidx.room.Relation
import com.bradaza.assistant.kotlin.data.entity.smp.SmpWsEntity

data class CmsWsWithSmp(
    @Embedded val cmsWsEntity: CmsWsEntity,
    @Relation(parentColumn = "mac", entityColumn = "cms_mac")
    val smps: List<SmpWsEntity>?
)
