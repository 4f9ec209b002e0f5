/*
 * An immutable pairing of a CMS type string with a version string.
 */
package com.bradaza.assistant.kotlin.data

data class DeviceUpdateInfo(
    val cmsType: String,
    val version: String
)
