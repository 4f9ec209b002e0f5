package com.bradaza.assistant.kotlin.ui.screen

// Default content type: every item gets null.
object ItemNoContentType : Function1<Any?, Nothing?> {
    /**
     * Returning null for every item puts all items in one shared content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
