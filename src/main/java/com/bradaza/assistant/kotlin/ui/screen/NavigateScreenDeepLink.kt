/*
 * Deep-link setup for a destination builder; it sets the URI pattern that opens that destination.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.navigation.NavDeepLinkDslBuilder

object NavigateScreenDeepLink : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(builder: NavDeepLinkDslBuilder) {
        builder.uriPattern = "assistant://arbitrary_top_level"
    }
}
