/*
 * Carries one ratio value as plain text rather than as a Ratio enum.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

data class ContentVideoAVin(
    val ratio: String
)
