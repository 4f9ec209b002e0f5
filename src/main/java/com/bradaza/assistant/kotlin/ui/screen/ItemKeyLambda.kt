/*
 * Maps an index to items[index] and applies the key function, so the index must lie within the
 * list.
 */
package com.bradaza.assistant.kotlin.ui.screen

import com.bradaza.assistant.kotlin.data.entity.cms.CmsCardInfo

internal class ItemKeyLambda(
    private val key: Function1<CmsCardInfo, Any>,
    private val items: List<CmsCardInfo>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
