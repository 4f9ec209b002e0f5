package com.bradaza.assistant.kotlin.ui.component

/**
 * Click handler that does nothing; tapping the card has no effect.
 */
private object CayinSmpCardClickLambda :
    () -> Unit {
    override fun invoke(
    ) {
    }
}
