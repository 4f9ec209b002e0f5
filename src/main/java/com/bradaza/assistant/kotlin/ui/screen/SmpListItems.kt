/*
 * Adds two lazy-list rows from the current smp snapshot: a header image block with the formatted
 * update time and MAC, then the info list.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

import com.bradaza.assistant.kotlin.data.entity.smp.SmpSeEntity

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

fun LazyListScope.smpListItems(
    updateTime: LocalDateTime,
    formatter: DateTimeFormatter,
    smpData: State<SmpSeEntity>,
) {
    // Each row reads smpData.value inside its own item lambda, so the row picks up the latest
    // state whenever it is composed.
    item {
        ImageBlock(
            time = updateTime.format(formatter),
            mac = smpData.value.mac
        )
    }
    item {
        InfoList(smpData = smpData.value)
    }
}
