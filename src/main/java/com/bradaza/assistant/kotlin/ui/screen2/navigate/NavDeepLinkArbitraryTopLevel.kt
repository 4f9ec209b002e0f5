/*
 * Deep-link builder block that sets one fixed URI pattern, usable wherever a NavDeepLinkDslBuilder
 * lambda is expected.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.navigation.NavDeepLinkDslBuilder

internal object NavDeepLinkArbitraryTopLevel : Function1<NavDeepLinkDslBuilder, Unit> {
    override fun invoke(builder: NavDeepLinkDslBuilder) {
        builder.uriPattern = "assistant://arbitrary_top_level"
    }
}
