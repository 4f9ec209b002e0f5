/*
 * A code plus an optional count read from the JSON key "display_total".
 */
package com.bradaza.assistant.kotlin.data.entity.smp

import com.squareup.moshi.Json

data class SmpScreenNum(
    val code: Int,
    val data: Data? = null
) {
    data class Data(
        @Json(name = "display_total") val displayTotal: Int
    )
}
