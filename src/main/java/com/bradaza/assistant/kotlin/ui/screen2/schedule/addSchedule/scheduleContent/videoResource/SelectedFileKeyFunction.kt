/*
 * Adapts a key function that takes an index and an item into a lazy list key function that takes
 * only an index.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

private class SelectedFileKeyFunction(
    private val key: (Int, MediaState) -> Any,
    private val items: List<MediaState>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
