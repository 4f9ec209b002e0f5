/*
 * Maps a list index to the key computed for that item.
 */
package com.bradaza.assistant.kotlin.ui.screen2.smp

class ItemKey(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
