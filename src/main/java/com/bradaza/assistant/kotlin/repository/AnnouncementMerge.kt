/*
 * Concatenates the four converted announcement lists and sorts them by date, newest first;
 * compareValues places rows with a null date after all dated rows.
 */
package com.bradaza.assistant.kotlin.repository

import com.bradaza.assistant.kotlin.data.entity.announce.AnnounceData

internal class AnnouncementMerge {
    suspend operator fun invoke(
        int: List<AnnounceData>,
        etc: List<AnnounceData>,
        clock: List<AnnounceData>,
        calendar: List<AnnounceData>,
    ): List<AnnounceData> {
        return buildList {
            addAll(int + etc + clock + calendar)
        }
            .sortedWith { p1, p2 ->
                compareValues(p2.date, p1.date)
            }
    }
}
