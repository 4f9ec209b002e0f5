package com.bradaza.assistant.kotlin.ui.component

// Maps an item index to the key computed from the index and its item.
private class ItemKeyFunction(private val key: (Int, Any?) -> Any, private val items: List<Any>) :
    Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        // Assumes index is a valid index into items; an out-of-range index throws rather than
        // yielding a key.
        return key(index, items[index])
    }

}
