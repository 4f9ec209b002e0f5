/*
 * Groups CPU and memory readings in nested data classes, with every reading stored as a String.
 */
package com.bradaza.assistant.kotlin.data.entity.cms.cmsInfo

data class StHwMonitor1(
    val cpu: Cpu,
    val mem: Mem
){
    data class Cpu(
        val usage: String
    )
    data class Mem(
        val total: String,
        val usage: String,
        val used: String
    )
}
