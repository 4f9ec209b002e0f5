/*
 * Defines fixed, hardcoded CMS and SMP entity values as top-level read-only lists and one single
 * entity, with no loading or computation. The values are built once when this file's top-level
 * properties are first accessed.
 */
package com.bradaza.assistant.kotlin.data

import com.bradaza.assistant.kotlin.data.entity.cms.CmsSeEntity
import com.bradaza.assistant.kotlin.data.entity.smp.SmpSeEntity

/**
 * Three CMS entries. All share the same mac string, and the first and third share an ip, so
 * lookups by either field alone won't tell them apart. Each entry pairs a role and sp_type with
 * its own icon.
 */
val cms = listOf<CmsSeEntity>(
    CmsSeEntity(
        mac = "mac123456",
        cmsName = "CAYIN_CMS18.04",
        role = 1,
        sp_type = 6,
        ip = "172.16.100.250",
        cmsPort = 80,
        icon = DeviceIconAndBackground.MainCMS
    ),
    CmsSeEntity(
        mac = "mac123456",
        cmsName = "CAYIN_CMS_Site1",
        role = 1,
        sp_type = 1,
        ip = "172.16.10.3",
        cmsPort = 80,
        icon = DeviceIconAndBackground.SiteCMS
    ),
    CmsSeEntity(
        mac = "mac123456",
        cmsName = "Backup_CMS",
        role = 0,
        sp_type = 0,
        ip = "172.16.100.250",
        cmsPort = 80,
        icon = DeviceIconAndBackground.BackupCMS
    ),
)

/**
 * Seven entries built with positional arguments, so their order must match the SmpSeEntity
 * constructor. Only the fourth argument varies: the first two are true and the remaining five are
 * false.
 */
val smp = listOf(
    SmpSeEntity(
        "",
        "ABC",
        "An",
        true,
        "SMP-2300",
        "SMP-2200",
        "3.0,Build",
        "SN: CS2300"
    ),
    SmpSeEntity(
        "",
        "ABC",
        "An",
        true,
        "SMP-2300",
        "SMP-2200",
        "3.0,Build",
        "SN: CS2300"
    ),
    SmpSeEntity(
        "",
        "ABC",
        "An",
        false,
        "SMP-2300",
        "SMP-2200",
        "3.0,Build",
        "SN: CS2300"
    ),
    SmpSeEntity(
        "",
        "ABC",
        "An",
        false,
        "SMP-2300",
        "SMP-2200",
        "3.0,Build",
        "SN: CS2300"
    ),
    SmpSeEntity(
        "",
        "ABC",
        "An",
        false,
        "SMP-2300",
        "SMP-2200",
        "3.0,Build",
        "SN: CS2300"
    ),
    SmpSeEntity(
        "",
        "ABC",
        "An",
        false,
        "SMP-2300",
        "SMP-2200",
        "3.0,Build",
        "SN: CS2300"
    ),
    SmpSeEntity(
        "",
        "ABC",
        "An",
        false,
        "SMP-2300",
        "SMP-2200",
        "3.0,Build",
        "SN: CS2300"
    ),
)

/**
 * Mixes one positional argument with named ones. The parameters left out rely on defaults declared
 * in SmpSeEntity.
 */
val smpDetail = SmpSeEntity(
        "",
        sys_board_id = "SMP-2310",
        model = "SMP-2200",
        osversion = "3.0 build 19235",
        assetsTag = "SN:9S2310B6B7UHUDYL",
    )
