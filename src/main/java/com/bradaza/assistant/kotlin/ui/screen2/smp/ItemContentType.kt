/*
 * Maps an index to its item's content type; an out-of-range index throws.
 */
package com.bradaza.assistant.kotlin.ui.screen2.smp

class ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
