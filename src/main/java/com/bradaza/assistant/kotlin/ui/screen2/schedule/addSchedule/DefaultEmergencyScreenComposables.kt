/*
 * Holds ready-made composable blocks as values in an object, so each is created once and the same
 * instance goes to every caller. The blocks are a progress spinner with a 5 dp stroke, a back
 * image, and Add and save labels.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.R

object DefaultEmergencyScreenComposables {
    internal val lambda_1: @Composable () -> Unit = { CircularProgressIndicator(strokeWidth = 5.dp) }
    /**
     * The image has no content description, so accessibility services announce nothing for it.
     */
    internal val lambda_2: @Composable (() -> Unit) = {
        Image(
            painter = painterResource(id = R.drawable.back),
            contentDescription = null
        )
    }
    /**
     * Row-scoped blocks fit slots whose content runs in a RowScope; lambda_3 and lambda_4 show the
     * same Add label.
     */
    internal val lambda_3: @Composable (RowScope.() -> Unit) = { Text(text = stringResource(id = R.string.Add)) }
    internal val lambda_4: @Composable (RowScope.() -> Unit) = { Text(text = stringResource(id = R.string.Add)) }

    /**
     * lambda_5 and lambda_6 likewise show the same save label.
     */
    internal val lambda_5: @Composable (RowScope.() -> Unit) = { Text(text = stringResource(id = R.string.save)) }
    internal val lambda_6: @Composable (RowScope.() -> Unit) = { Text(text = stringResource(id = R.string.save)) }
}
