package com.bradaza.assistant.kotlin.ui.component

/**
 * A single shared no-argument callback whose invoke runs no statements.
 */
internal object CayinSmpCardClickLambda :
    () -> Unit {
    override fun invoke(
    ) {
    }
}
