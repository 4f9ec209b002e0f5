/*
 * Holds three composable lambdas as stored properties, so each icon block is created once and
 * reused; each one draws a drawable with no content description.
 */
package com.bradaza.assistant.kotlin.ui.screen2.smp

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.bradaza.assistant.R

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$SmpScreenKt` {
    // Filter icon
    internal val `lambda-1`: @Composable () -> Unit = {
        Image(painterResource(R.drawable.filter), null)
    }

    /**
     * Same search icon as lambda-3, but drawn at the painter's intrinsic size.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-2`: @Composable () -> Unit = {
        Image(painterResource(R.drawable.ic_search), null)
    }

    /**
     * Search icon constrained to a 24 dp square.
     */
    @Suppress("ktlint:standard:property-naming", "ktlint:standard:function-signature")
    internal val `lambda-3`: @Composable () -> Unit = {
        Image(painterResource(R.drawable.ic_search), null, Modifier.size(24.dp))
    }
}
