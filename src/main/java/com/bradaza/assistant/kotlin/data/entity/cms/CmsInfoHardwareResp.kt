/*
 * Models a hardware-status reply: an integer code and, under the JSON key "data", disk path lists
 * plus CPU usage and memory total, usage and used, each held as a string.
 */
package com.bradaza.assistant.kotlin.data.entity.cms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * CmsInfoHardwareRespJsonAdapter reads and writes this class.
 */
@JsonClass(generateAdapter = true)
data class CmsInfoHardwareResp(
    val code: Int,
    @Json(name = "data") val cmsInfoHardware: HardwareData
) {
    data class HardwareData(
        val disk: Disk,
        val stHwMonitor1: StHwMonitor1
    ) {
        data class Disk(
            val drive: List<String>,
            val resource: List<String>,
            val system: List<String>
        )

        data class StHwMonitor1(
            val cpu: Cpu,
            val mem: Mem
        ) {
            data class Cpu(
                val usage: String
            )

            data class Mem(
                val total: String,
                val usage: String,
                val used: String
            )
        }
    }
}
