package com.bradaza.assistant.kotlin.ui.component

/**
 * Discards every string it receives, so a field using it as its change handler never changes its
 * own text.
 */
object EmptyStringConsumer : (String) -> Unit {

    override fun invoke(it: String) { }
}
