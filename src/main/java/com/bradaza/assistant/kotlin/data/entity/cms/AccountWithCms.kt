/*
 * Room query result that pairs one account with the CmsSe and CmsWs rows whose accountID equals
 * the account's id.
 */
package com.bradaza.assistant.kotlin.data.entity.cms

import androidx.room.Embedded
import androidx.room.Relation

data class AccountWithCms(
    @Embedded val account: AccountEntity,
    @Relation(parentColumn = "id", entityColumn = "accountID")
    val cmsSeList: List<CmsSeEntity>? = null,

    @Relation(parentColumn = "id", entityColumn = "accountID")
    val cmsWsList: List<CmsWsEntity>? = null,
)
