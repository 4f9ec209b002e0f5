/*
 * Holds network traffic: two nullable timestamps, a y-axis unit, string totals, and separate
 * received and sent sample lists.
 */
package com.bradaza.assistant.kotlin.data.entity.network

import java.time.LocalDateTime

data class NetworkEntity(
    val lastDataLocalDateTime: LocalDateTime?,
    val systemTime: LocalDateTime?,
    /**
     * y軸單位
     */
    val yRatio: YUnit,
    val rxTotal: String,
    val txTotal: String,
    val rxNet: List<RxData>,
    val txNet: List<TxData>,
) {
    /**
     * Times and byte counts stay as unparsed strings.
     */
    data class RxData(
        val dataTime: String,
        val rxBytes: String,
    )

    data class TxData(
        val dataTime: String,
        val txBytes: String,
    )
}
