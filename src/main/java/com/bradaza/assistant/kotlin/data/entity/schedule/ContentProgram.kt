/*
 * Names a program by id and records its skin's name, id and group.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

data class ContentProgram(
    val id: Int,
    val name: String,
    val skinName: String,
    val skinId: Int,
    val skinGroup: String
)
