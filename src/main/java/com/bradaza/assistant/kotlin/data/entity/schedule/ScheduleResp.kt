package com.bradaza.assistant.kotlin.data.entity.schedule

import com.squareup.moshi.JsonClass

/**
 * Moshi builds the adapter for this response, and a payload without data yields null because of
 * the default.
 */
@JsonClass(generateAdapter = true)
data class ScheduleResp(
    val code: Int,
    val data: Data? = null
) {
    /**
     * None of these fields has a default, so every Data must be built with group, sch_type,
     * sch_type_area and schedule.
     */
    data class Data(
        val group: String,
        val sch_type: String,
        val sch_type_area: Int,
        val schedule: Schedule,
    ) {
        /**
         * Each schedule holds exactly one Default, one Emergency and a list of Period entries, and
         * all three are required.
         */
        data class Schedule(
            val default: Default,
            val emergency: Emergency,
            val period: List<Period>,
        ) {
            /**
             * A bare Default() has id 1, status 1, level 1, no content type and no items.
             */
            data class Default(
                val id: Int = 1,
                val name: String = "Default",
                val status: Int = 1,
                val content_type : ContentType? = null,
                val raise : Int = 0,
                val level : Int = 1,
                val item_src: List<ItemSrc> = emptyList(),
            )

            /**
             * Emergency's defaults match Default's except for id 2 and status 0.
             */
            data class Emergency(
                val id: Int = 2,
                val name: String = "Emergency",
                val status: Int = 0,
                val content_type : ContentType? = null,
                val raise : Int = 0,
                val level : Int = 1,
                val item_src: List<ItemSrc> = emptyList(),
            )

            /**
             * Most fields are var, so a period can be edited in place. time_loc_type has no
             * default and must be given. time defaults to a run-once Time built from From() and
             * To(). item_src starts with one ItemSrc() rather than empty.
             */
            data class Period(
                val id: Int = 0,
                var name: String = "",
                var status: Int = 0,
                var content_type : ContentType = ContentType.program,
                var raise : Int = 0,

                var time_loc_type: TimeLocType,
                var time : Time = Time(
                    time_type = TimeLocType.TimeModeRunonce,
                    from = Time.From(),
                    to = Time.To(),
                ),
                val loc: Loc? = null,
                var item_src: List<ItemSrc> = mutableListOf(ItemSrc())
            ) {
                /**
                 * Start and end are each stored as an E/N pair of doubles, and all four are
                 * required.
                 */
                data class Loc(
                    val endE: Double,
                    val endN: Double,
                    val startE: Double,
                    val startN: Double
                )
            }
        }
    }

}
