/*
 * Lets Moshi read and write TimeLocType as its numeric index, so 3 maps to TimeModeWeekly and
 * unknown numbers map to TimeModeRunonce.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class TimeLocTypeAdapter {
    @FromJson
    fun modeFromJson(index: Int): TimeLocType {
        return TimeLocType.fromIndex(index)
    }

    @ToJson
    fun modeToJson(event: TimeLocType): Int {
        return event.index
    }
}
