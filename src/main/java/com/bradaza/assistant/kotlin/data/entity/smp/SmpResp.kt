/*
 * Describes a response of an integer code plus a data payload, with JSON keys mapped through
 * Moshi's @Json annotations. Data carries a count and two optional entry lists, each entry a
 * nested data class, and SmpSe in turn nests GPS, license and update-status records.
 */
package com.bradaza.assistant.kotlin.data.entity.smp

import com.squareup.moshi.Json

data class SmpResp(
    val code: Int,
    val data: Data){

    /**
     * The keys "smp" and "smp-ws" map onto smp_se and smp_ws, and both lists default to null, so
     * callers must handle either one being absent. The three default description labels line up
     * with description1 to description3 of SmpSe.
     */
    data class Data(
        val count: Int,
        @Json(name = "smp")
        val smp_se: List<SmpSe>? = null,
        @Json(name = "smp-ws")
        val smp_ws: List<SmpWs>? = null,
        @Json(name = "description")
        val descriptionFieldName: List<String> = listOf("Description 1", "Description 2", "Description 3")
    ){

        /**
         * Only logout is nullable here; every other field is required.
         */
        data class SmpWs(
            val index: Int,
            val session: String,
            val group: String,
            val name: String,
            val protocol: String,
            val version: String,
            val status: String,
            val cli_sn: String,
            val login: String,
            val keepalive: String,
            val logout: String? = null,
            val ip: String
        )

        data class SmpSe(
            val index: Int,
            val name: String,
            val model: String,
            val version: String,
            val license: License? = null,
            val group: String,
            val status: Int,
            val mac: String,
            val gps: Gps,
            val description1: String,
            val description2: String,
            val description3: String,
            val svr_mac: String,
            val priIp: String,
            val port: String,
            val contextupdate_status: UpdateStatus
        ){
            data class UpdateStatus(
                val status: Int,
                val iFlag: Int,
                val CompletedTime: Long
            )

            data class Gps(
                val status: Int,
                val mode: Int,
                val lat: Double,
                val lng: Double,
                val timestamp: Int
            )

            /**
             * Every field is nullable and has a default, so a license object can be built with any
             * of its fields left out.
             */
            data class License(
                val date: String? = "",
                val sn: String? = "",
                val status: Int? = -1
            )

        }
    }
}
