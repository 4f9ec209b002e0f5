/*
 * Room query result that loads an account with its CmsWs and CmsSe children, each child also
 * carrying its own Smp relation.
 */
package com.bradaza.assistant.kotlin.data.entity.cms

import androidx.room.Embedded
import androidx.room.Relation

/**
 * The entity argument is needed because the list elements are relation wrappers rather than
 * tables; Room reads the named entity's table and builds each wrapper from it.
 */
data class AccountWithCmsAndSmp(
    @Embedded val account: AccountEntity,

    @Relation(
        entity = CmsWsEntity::class,
        parentColumn = "id",
        entityColumn = "accountID",
    )
    val cmsWsList: List<CmsWsWithSmp>?,

    @Relation(
        entity = CmsSeEntity::class,
        parentColumn = "id",
        entityColumn = "accountID",
    )
    val cmsSeList: List<CmsSeWithSmp>?,

    )
