/*
 * Models a Moshi-parsed traffic response: a status code and an optional payload of rates, totals,
 * system time and samples.
 */
package com.bradaza.assistant.kotlin.data.entity.network

import com.squareup.moshi.Json

data class NetworkTrafficResp(
    val code: Int,
    @Json(name = "data")
    val networkData: Data? = null
) {
    data class Data(
        val Kbps: String,
        val Mbps: String,
        val net: List<Net>,
        val rx: String,
        val tx: String,
        val systemTime : String
    ) {
        /**
         * Each sample pairs received and sent byte strings for one time, read from upper-case JSON
         * keys.
         */
        data class Net(
            @Json(name = "RX_BYTES")
            val rxBytes: String,
            @Json(name = "TIME")
            val dataTime: String,
            @Json(name = "TX_BYTES")
            val txBytes: String
        )

    }
}
