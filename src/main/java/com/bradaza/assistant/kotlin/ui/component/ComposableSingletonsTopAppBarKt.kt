/*
 * Holds four composable lambdas in mutable fields exposed as JVM fields. The first and third
 * lambdas draw nothing, and the second and fourth draw the back drawable with no content
 * description.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.bradaza.assistant.R

object `ComposableSingletons$TopAppBarKt` {
    @JvmField
    var lambda_1: @Composable () -> Unit = {}

    @JvmField
    var lambda_2: @Composable () -> Unit = {
        Image(
            painterResource(R.drawable.back),
            null
        )
    }

    @JvmField
    var lambda_3: @Composable () -> Unit = {}

    @JvmField
    var lambda_4: @Composable () -> Unit = {
        Image(
            painterResource(R.drawable.back),
            null
        )
    }
}
