/*
 * Draws a full-width, raised row of four equal-width icon-and-label buttons and reports which one
 * was tapped as a Menu value. DeviceMenu builds the row and ties each button to one Menu constant.
 * MenuItem draws a single flat button and forwards its click. The caller's clickPage callback
 * decides what each choice does, and nothing here keeps state between taps.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.Menu
import com.bradaza.assistant.kotlin.ui.theme.paragraph

@Preview
@Composable
fun PreviewDeviceMenu() {
    // The lambda reads the ordinal and throws it away, so taps in the preview have no effect.
    DeviceMenu(clickPage = { it.ordinal })
}

@Composable
fun DeviceMenu(modifier: Modifier = Modifier, clickPage: (Menu) -> Unit) {
    // The 30 dp elevation gives the surface a shadow that sets the bar apart from the content
    // around it.
    Surface (
        modifier = modifier.fillMaxWidth(),
        elevation = 30.dp,
    ) {
        Row (
            modifier = modifier.padding(horizontal = 0.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // Every item gets weight 1f, so the four split the row width equally. Each click
            // passes its fixed Menu constant to clickPage, so swapping icons or order here does
            // not change which value a button reports.
            MenuItem(modifier = Modifier.weight(1f), icon = R.drawable.ic_add_cms,
                text = R.string.Login_title, onClick = { clickPage(Menu.AddCms) })

            MenuItem(modifier = Modifier.weight(1f), icon = R.drawable.ic_logout_cms,
                text = R.string.Logout_title, onClick = { clickPage(Menu.Logout) })

            MenuItem(modifier = Modifier.weight(1f), icon = R.drawable.ic_switch_cms,
                text = R.string.switch_title, onClick = { clickPage(Menu.Switch) })

            MenuItem(modifier = Modifier.weight(1f), icon = R.drawable.ic_search_cms,
                text = R.string.search, onClick = { clickPage(Menu.Search) })
        }
    }
}

/**
 * Draws one menu entry as a plain button and calls onClick when it is tapped; the icon is a
 * drawable resource id and text is a string resource id.
 */
@Composable
fun MenuItem(modifier: Modifier = Modifier, icon: Int, @StringRes text: Int, onClick: () -> Unit) {
    // Zero elevation in every state, a transparent background and no content padding leave only
    // the icon and label visible.
    Button(
        onClick = { onClick() },
        modifier = modifier.size(width = 84.dp, height = 80.dp),
        elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Transparent
        ),
        contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 0.dp),
    ) {
        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null description marks the icon as decorative for accessibility, leaving the label
            // below to describe the button.
            Image(painter = painterResource(icon), contentDescription = null)
            Text(text = stringResource(text), textAlign = TextAlign.Center, style = paragraph)
        }
    }
}
