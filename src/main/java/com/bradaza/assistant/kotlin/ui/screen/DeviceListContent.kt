/*
 * Builds a lazy list with one header item made from the CMS card list, followed by one row for
 * each entry of the filtered device list.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bradaza.assistant.kotlin.data.entity.cms.CmsCardInfo

internal class DeviceListContent(
    private val cmsList: State<List<CmsCardInfo>>,
    private val clickInfo: (String) -> Unit,
    private val dirty: Int,
    private val deviceInfoFilterDelegate: MutableState<List<CmsCardInfo>>,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item(
            content = CmsListHeaderContent(cmsList, clickInfo, dirty)
        )

        // The filtered list is taken once here, so the item count, the content types and the row
        // content all read the same snapshot.
        val list = deviceInfoFilterValue(deviceInfoFilterDelegate)
        val clickHandler = clickInfo
        val contentType = DeviceListDefaultContentType
        val count = list.size
        val itemContent = DeviceListItemContent(list, clickHandler)
        // Because key is null, Compose keys each row by its position.
        lazyColumn.items(
            count = count,
            key = null,
            contentType = DeviceListContentType(contentType, list),
            itemContent = itemContent,
        )
    }
}
