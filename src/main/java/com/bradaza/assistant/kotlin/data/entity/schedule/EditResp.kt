/*
 * Edit response with a code, plus optional data and an optional conflict string that both default
 * to null.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

data class EditResp(
    val code: Int,
    val data: Data? = null,
    val conflict: String? = null
) {
    data class Data(
        val group: String,
        val sch_type: String,
        val sch_type_area: Int
    )
}
