/*
 * Holds two composable lambdas as singleton values, so callers pass the same instances as slot
 * content each time instead of building new lambdas.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.R

/**
 * Callers reach the lambdas as NavigationScreenComposables.NavigationScreenKt.lambda_1 and
 * lambda_2; being internal, they are visible only within this module.
 */
object NavigationScreenComposables {

    // Shared composable lambdas of the navigation screen
    object NavigationScreenKt {

        // Snackbar with rounded corners
        internal val lambda_1: @Composable (SnackbarData) -> Unit = {
            Snackbar(it, shape = RoundedCornerShape(8.dp))
        }

        // "Add" icon
        internal val lambda_2: @Composable () -> Unit = {
            Icon(painterResource(R.drawable.add_white), contentDescription = null)
        }
    }
}
