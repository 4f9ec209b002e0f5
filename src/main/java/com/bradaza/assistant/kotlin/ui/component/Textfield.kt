/*
 * Stateless Compose input fields that wrap a Material3 TextField inside a ContainerCard: the
 * caller owns the text and receives every edit through onValueChange. When isError is set and the
 * value is empty, the placeholder shows errorMessage instead of hint, so an empty required field
 * explains itself in place. The date and time fields are read-only TextFields (enabled = false)
 * that open a picker when their card is tapped. They keep only the dialog's visibility in
 * remembered local state, so the caller must pass the chosen LocalDate or LocalTime back in for it
 * to appear.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.kotlin.ui.theme.body1
import com.bradaza.assistant.kotlin.ui.theme.black
import com.bradaza.assistant.kotlin.ui.theme.button
import com.bradaza.assistant.kotlin.ui.theme.header2
import com.bradaza.assistant.kotlin.ui.theme.lightGray
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Titled field: the title sits above the input with a 16dp start inset, and the modifier goes to
 * the surrounding Column, not the input. No hint is passed, so the placeholder stays blank unless
 * the error message is shown. By default the IME action is Next, which moves focus on in a form.
 */
@Composable
fun SupportTextField(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    onValueChange: (String) -> Unit,
    isError: Boolean = false,
    errorMessage: String = "",
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Next),
    keyboardActions: KeyboardActions = KeyboardActions()
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        Text(text = title, modifier = Modifier.padding(top = 0.dp, start = 16.dp, end = 0.dp, bottom = 4.dp), style = header2)

        // Arguments are passed by name, so their order here does not matter.
        CayinTextField(
            value = value,
            onValueChange = { onValueChange(it) },
            isError = isError,
            errorMessage = errorMessage,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions
        )
    }
}

/**
 * Plain card-wrapped field that fills the card's width with the button text style. Unlike the
 * other overload it sets no singleLine, so text may wrap onto several lines. The unfocused
 * indicator is white, so it blends into the white container until the field is focused.
 */
@Composable
fun CayinTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    hint: String = "",
    isError: Boolean,
    errorMessage: String,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions
) {

    ContainerCard(modifier = modifier) {
        TextField(
            value = value,
            onValueChange = { onValueChange(it) },
            textStyle = button,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(text = if (isError && value.isEmpty()) errorMessage else hint) },
            isError = isError,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White,
                errorContainerColor = Color.White,
                unfocusedIndicatorColor = Color.White,
            )
        )
    }
}


/**
 * Labelled single-line row for login forms: the title gets weight 1 and the input weight 2, so
 * they split the row width about one third to two thirds after the 10dp side padding. Pass a
 * masking visualTransformation for secrets. When enabled is false the container stays white, so a
 * disabled field looks like an enabled one.
 */
@Composable
fun CayinLoginTextField(
    title: String = "",
    value: String = "",
    onValueChange: (String) -> Unit,
    hint: String = "",
    enabled: Boolean = true,
    isError: Boolean = false,
    errorMessage: String = "",
    textStyle: TextStyle = body1,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions()
) {
    ContainerCard {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 0.dp, horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 0.dp, start = 8.dp, end = 0.dp, bottom = 0.dp),
                style = header2
            )
            TextField(
                value = value,
                onValueChange = { onValueChange(it) },
                modifier = Modifier.weight(2f),
                enabled = enabled,
                textStyle = textStyle,
                placeholder = { Text(text = if (isError && value.isEmpty()) errorMessage else hint) },
                isError = isError,
                visualTransformation = visualTransformation,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = true,
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.White,
                    unfocusedContainerColor = Color.White,
                    disabledContainerColor = Color.White,
                    errorContainerColor = Color.White,
                    unfocusedIndicatorColor = Color.Transparent,
                )
            )
        }
    }
}

/**
 * Unlike the overload above, this one applies the modifier to the TextField itself rather than the
 * card. It also adds an optional leading icon, a light gray placeholder and a choice of
 * single-line or multi-line input.
 */
@Composable
fun CayinTextField(
    modifier: Modifier = Modifier,
    hint: String = "",
    value: String,
    enabled: Boolean = true,
    onValueChange: (String) -> Unit,
    leftIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    errorMessage: String = "",
    textStyle: TextStyle = body1,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    isSingleLine: Boolean = true
) {

    ContainerCard {
        TextField(
            value = value,
            onValueChange = { onValueChange(it) },
            enabled = enabled,
            textStyle = textStyle,
            modifier = modifier.fillMaxWidth(),
            placeholder = { Text(text = if (isError && value.isEmpty()) errorMessage else hint) },
            leadingIcon = leftIcon,
            isError = isError,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = isSingleLine,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.White,
                unfocusedContainerColor = Color.White,
                disabledContainerColor = Color.White,
                errorContainerColor = Color.White,
                unfocusedIndicatorColor = Color.Transparent,
                focusedPlaceholderColor = lightGray,
                unfocusedPlaceholderColor = lightGray,
            )
        )
    }
}


/**
 * Read-only date field. Typing is impossible because the TextField is disabled, so the only way in
 * is tapping the card, which opens the picker only while enabled is true.
 */
@Composable
fun DateTextField(
    modifier: Modifier = Modifier,
    date: LocalDate? = null,
    isError: Boolean = false,
    textStyle: TextStyle = body1.copy(textAlign = TextAlign.Center),
    enabled: Boolean = true,
    onDateSelect: (LocalDate) -> Unit
) {
    // Held with remember, so it survives recomposition but resets to closed if the composable
    // leaves the composition.
    var showDialog by remember { mutableStateOf(false) }

    // Four-digit year, then two-digit month and two-digit day, separated by slashes. The
    // placeholder uses the same format to show today's date as a sample.
    val dateFormat = DateTimeFormatter.ofPattern("yyyy/MM/dd")

    ContainerCard(
        onClick = { if (enabled) showDialog = true },
    ) {
        // The field is always disabled, so disabledTextColor black keeps the date readable. A
        // light gray container is the only visual sign that enabled is false.
        TextField(
            value = date?.format(dateFormat) ?: "",
            onValueChange = {},
            enabled = false,
            textStyle = textStyle,
            modifier = modifier,
            placeholder = { Text(text = LocalDate.now().format(dateFormat)) },
            isError = isError,
            singleLine = true,
            colors = TextFieldDefaults.colors(
                disabledTextColor = black,
                disabledContainerColor = if (enabled) Color.White else lightGray,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent
            )
        )
    }
    // The picker is always composed and its show flag decides visibility. With no date it opens on
    // today's date, and onCheck closes it by clearing showDialog.
    DatePicker(
        date = date ?: LocalDate.now(),
        onDateSelect = { onDateSelect(it) },
        show = showDialog,
        onCheck = { showDialog = false }
    )


}
/**
 * Time counterpart of DateTextField, with no enabled flag: a tap always opens the picker. The
 * value is shown as 24-hour hours, minutes and seconds, so a quarter past two in the afternoon
 * reads 14:15:00. The callback is named selectedDate but receives a LocalTime.
 */
@Composable
fun TimeTextField(
    modifier: Modifier = Modifier,
    time: LocalTime? = null,
    isError: Boolean = false,
    textStyle: TextStyle = body1.copy(textAlign = TextAlign.Center),
    selectedDate: (LocalTime) -> Unit,
    hint: String = ""
) {
    var showDialog by remember { mutableStateOf(false) }

    val timeFormat = DateTimeFormatter.ofPattern("HH:mm:ss")

    ContainerCard(
        onClick = { showDialog = true },
    ) {
        TextField(
            value = time?.format(timeFormat) ?: "",
            onValueChange = {},
            enabled = false,
            textStyle = textStyle,
            modifier = modifier,
            placeholder = { Text(text = hint) },
            isError = isError,
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedTextColor = if (isError) Color.Red else black,
                unfocusedTextColor = if (isError) Color.Red else black,
                disabledTextColor = black,
                disabledContainerColor = Color.White,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent
            )
        )
    }
    // With no time set, the picker opens at 12:00. onDismiss closes it, and onAction forwards the
    // picked time to the caller.
    CayinTimePicker(
        visible = showDialog,
        onDismiss = { showDialog = false },
        onAction = { selectedDate(it) },
        time = time ?: LocalTime.NOON
    )
}
