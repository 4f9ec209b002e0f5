/*
 * Carries the uid and name of a QR code HTML content item.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

data class ContentHtmlQrcode(
    val uid: Int,
    val name: String
)
