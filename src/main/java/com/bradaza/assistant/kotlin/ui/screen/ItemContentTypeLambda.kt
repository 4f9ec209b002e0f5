/*
 * Adapts a per-item content-type function into an index-based one by looking up items[index], so
 * an out-of-range index throws.
 */
package com.bradaza.assistant.kotlin.ui.screen

import com.bradaza.assistant.kotlin.data.entity.cms.CmsCardInfo

internal class ItemContentTypeLambda(
    private val contentType: Function1<CmsCardInfo, Any?>,
    private val items: List<CmsCardInfo>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
