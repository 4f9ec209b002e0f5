/*
 * Compose wrappers that pin the app's colours and text styles onto Material 3 buttons, a filter
 * chip, a checkbox row and a search bar. None holds state: selection, checked flags and search
 * text come in as arguments and changes go out through callbacks, so nothing visibly changes until
 * the caller stores the new value and recomposes.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.theme.black
import com.bradaza.assistant.kotlin.ui.theme.blue
import com.bradaza.assistant.kotlin.ui.theme.body1
import com.bradaza.assistant.kotlin.ui.theme.button
import com.bradaza.assistant.kotlin.ui.theme.header2
import com.bradaza.assistant.kotlin.ui.theme.paragraph
import com.bradaza.assistant.kotlin.ui.theme.red
import com.bradaza.assistant.kotlin.ui.theme.white

@Composable
fun CayinIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    content: @Composable () -> Unit
) {
    // Passes every argument straight to IconButton without adding styling.
    IconButton(onClick = onClick, modifier = modifier, enabled = enabled, content = content)
}

@Composable
fun DefaultIcon(imageVector: ImageVector, contentDescription: String?) {
    // The tint is always black, overriding the surrounding content colour.
    Icon(imageVector = imageVector, contentDescription = contentDescription, tint = black)
}

/**
 * Round button of a filter row; the selected one is blue.
 */
@Composable
fun FilterButton(
    text: String,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    enable: Boolean = true,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enable,
        colors = ButtonDefaults.buttonColors(
            containerColor = if (selected) blue else white,
            contentColor = if (selected) white else black
        )
    ) {
        Text(text = text, style = paragraph)
    }
}

/**
 * The app's main blue action button.
 */
@Composable
fun AssistantButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier.height(48.dp),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = blue, contentColor = white)
    ) {
        Text(text = text, style = button)
    }
}

@Composable
fun DeleteButton(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.outlinedButtonColors(containerColor = white, contentColor = red)
    ) {
        Text(text = text, style = button)
    }
}

/**
 * Toggle chip that takes the given colour while selected.
 */
@Composable
fun CayinChip(
    modifier: Modifier = Modifier,
    selected: Boolean,
    enabled: Boolean = true,
    onClick: () -> Unit,
    color: Color,
    label: @Composable () -> Unit
) {
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = label,
        modifier = modifier,
        enabled = enabled,
        colors = FilterChipDefaults.filterChipColors(selectedContainerColor = color, selectedLabelColor = white)
    )
}

@Composable
fun TextCheckBox(text: String, isCheck: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the text all the width the checkbox leaves, pushing the box to the
        // right edge of a full-width row.
        Text(text = text, modifier = Modifier.weight(1f), style = header2)
        // Only the box reacts to taps; it reports the new checked value.
        Checkbox(checked = isCheck, onCheckedChange = onCheckedChange, colors = CheckboxDefaults.colors(checkedColor = blue))
    }
}

/**
 * Search field with a back arrow that closes the search.
 */
@Composable
fun SearchBar(
    modifier: Modifier = Modifier,
    searchWorld: String,
    onSearchWorldChange: (String) -> Unit,
    onBackClick: () -> Unit
) {
    // searchWorld is the text shown; typing changes it only once the caller stores
    // onSearchWorldChange's value and passes it back.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The back arrow only calls onBackClick; clearing the search text is left to the caller.
        IconButton(onClick = onBackClick) {
            Icon(imageVector = Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = stringResource(R.string.back_description))
        }
        CayinTextField(
            value = searchWorld,
            onValueChange = onSearchWorldChange,
            hint = stringResource(R.string.search),
            leftIcon = { Icon(imageVector = Icons.Filled.Search, contentDescription = null) },
            textStyle = body1
        )
    }
}
