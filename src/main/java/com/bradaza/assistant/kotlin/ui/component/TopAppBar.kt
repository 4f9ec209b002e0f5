/*
 * Compose building blocks for screen headers: a weighted row with a back image, a title and a
 * caller-supplied right slot; two Material3 center-aligned top app bars; a connectivity banner;
 * and two small icons. Callers pass click lambdas and composable slots, and the functions keep no
 * state of their own apart from the banner's animated color, which Compose holds between
 * recompositions. Both app bars use a back arrow and the `light` container color, and need the
 * ExperimentalMaterial3Api opt-in.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.theme.colorBlue
import com.bradaza.assistant.kotlin.ui.theme.colorRed
import com.bradaza.assistant.kotlin.ui.theme.colorWhite
import com.bradaza.assistant.kotlin.ui.theme.h2
import com.bradaza.assistant.kotlin.ui.theme.header1
import com.bradaza.assistant.kotlin.ui.theme.header2
import com.bradaza.assistant.kotlin.ui.theme.light

/**
 * Splits the full width 1:3:1 by weight, so on a 400dp wide row the back image and the right slot
 * get 80dp each and the title gets 240dp.
 */
@Composable
fun TopMenu(leftAction: () -> Unit,
            centerText : String,
            rightAction: @Composable (Modifier) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically) {
        // With a null content description, screen readers give this clickable image no label.
        Image(painterResource(R.drawable.ic_back), contentDescription = null,
            modifier = Modifier
                .clickable(onClick = leftAction)
                .weight(1f)
        )

        // Because wrapContentWidth comes after weight, the text takes only its own width and is
        // centered inside its three-fifths share.
        Text(text = centerText,
            modifier = Modifier
                .padding(horizontal =  0.dp, vertical = 16.dp)
                .weight(3f)
                .wrapContentWidth(),
            style = h2
        )
        // Modifier.weight exists only inside RowScope, so the modifier is built here and passed to
        // the caller's slot; the slot's content gets its one-fifth width only if it applies that
        // modifier.
        rightAction.invoke(Modifier.weight(1f))
    }


}

/**
 * The modifier parameter is applied to the title Text, not to the bar itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyTopAppBar(
    modifier: Modifier = Modifier,
    back: () -> Unit,
    title: String,
    textColor: Color = Color.Unspecified,
    right:@Composable () -> Unit = {},
    onRightClick: () -> Unit = {},
) {
    // Only the container color is overridden; the other bar colors keep the Material3 defaults.
    val topAppBarColors = TopAppBarDefaults.centerAlignedTopAppBarColors(
        containerColor = light)
    CenterAlignedTopAppBar(
        title = { Text(text = title, modifier = modifier, color = textColor, style = header1) },
        navigationIcon = { IconButton(onClick = back , modifier = Modifier.padding(start = 9.dp)) {
            Icon(
                imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                contentDescription = stringResource(R.string.back_description)

            )
        } },
        actions = {
            IconButton(onClick = onRightClick, modifier = Modifier.padding(end = 9.dp)) {
               // The right content sits inside an IconButton, so a tap anywhere in that button
               // calls onRightClick, which does nothing by default.
               right()
            }
        },
        colors = topAppBarColors
    )
}

/**
 * Unlike MyTopAppBar, this bar has no text color parameter, uses the header2 style and puts the
 * right content in a plain Box with no click handler, so that content must handle its own taps.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CayinTopAppBar(
    modifier: Modifier = Modifier,
    back: () -> Unit,
    title: String,
    right:@Composable () -> Unit = {},
) {
    val topAppBarColors = TopAppBarDefaults
        .centerAlignedTopAppBarColors(containerColor = light)
    CenterAlignedTopAppBar(
        title = { Text(text = title, modifier = modifier, style = header2) },
        navigationIcon = {
            IconButton(onClick = back ,
            modifier = Modifier.padding(start = 9.dp)) {
                Icon(
                    imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                    contentDescription = stringResource(R.string.back_description)

            ) } },
        actions = {  Box(
            modifier = Modifier
                .padding(end = 9.dp),
            contentAlignment = Alignment.TopStart) {
            right()
        } },
        colors = topAppBarColors
    )
}

@Composable
fun ConnectivityStatusBox(isConnected: Boolean) {
    // When isConnected changes, the color animates from the previous value; on the first
    // composition it shows the target color at once.
    val backgroundColor by animateColorAsState(targetValue = if (isConnected) colorBlue else colorRed)
    // These messages are fixed strings, not string resources, so they are not translated.
    val message = if (isConnected) "Back Online!" else "No Internet Connection!"

    Box(
        modifier = Modifier
            .background(color = backgroundColor)
            .fillMaxWidth()
            .padding(8.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = message, color = colorWhite,
                fontSize = 15.sp)
        }
    }
}

@Composable
fun BackIcon() {
    Image(painterResource(R.drawable.back), null)
}

@Composable
fun EditIcon() {
    Icon(imageVector = Icons.Filled.Edit, contentDescription = null)
}
