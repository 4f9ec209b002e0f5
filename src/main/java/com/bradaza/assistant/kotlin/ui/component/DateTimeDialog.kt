/*
 * Compose wrappers for picking a date and a time of day. The date picker drives the platform
 * DatePickerDialog from a show flag. Picking a date reports it through onDateSelect and then
 * onCheck, while cancelling calls only onCheck, so the caller clears the flag there. The time
 * picker keeps hour, minute and second as text state seeded from the given time, edited through
 * three TimeTextField fields that cap each value, and builds a LocalTime only when OK is pressed.
 * The concat extension cuts typed text down to its leading digits before that cap is applied.
 */
package com.bradaza.assistant.kotlin.ui.component

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.theme.displayLarge
import com.bradaza.assistant.kotlin.ui.theme.displaySmall
import com.bradaza.assistant.kotlin.ui.theme.labelMedium
import java.time.LocalDate
import java.time.LocalTime

/**
 * date only seeds the dialog's initial selection; the chosen date comes back through onDateSelect,
 * never through date itself.
 */
@Composable
fun DatePicker(
    date: LocalDate,
    onDateSelect: (LocalDate) -> Unit,
    show: Boolean,
    onCheck: () -> Unit
) {
    // Remembered per pair of callbacks, so recompositions with the same lambdas hand each new
    // dialog the same listener instance.
    val dateSetListener = remember(
        key1 = onDateSelect,
        key2 = onCheck,
    ) {
        DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            Log.d("DatePicker", "DatePicker: $year/$month/$dayOfMonth")

            // The platform month is zero-based, so a reported month of 0 becomes monthValue 1;
            // onCheck runs after the date is handed over.
            onDateSelect.invoke(LocalDate.of(year, month + 1, dayOfMonth))
            onCheck.invoke()
        }
    }
    // A new dialog is built on every recomposition, but only the one of the composition where show
    // turns true is shown; it is dismissed when show turns false or the picker leaves, so the
    // caller must set show back to false through onCheck.
    val dialog = DatePickerDialog(
        LocalContext.current,
        0,
        dateSetListener,
        date.year,
        date.monthValue - 1, // Month in DatePickerDialog starts at 0
        date.dayOfMonth
    )
    // A cancel reports no date and only calls onCheck, so the caller's date stays as it was.
    dialog.setOnCancelListener(
        remember(onCheck) {
            DialogInterface.OnCancelListener {
                onCheck.invoke()
            }
        }
    )
    // onDispose dismisses the instance captured when this effect last ran, not any newer dialog
    // built by later recompositions.
    DisposableEffect(show) {
        if (show) {
            dialog.show()
        }
        onDispose { dialog.dismiss() }
    }
}

/**
 * OK and Cancel both end in onDismiss; only OK also calls onAction, and it does so first.
 */
@Composable
fun CayinTimePicker(
    visible: Boolean,
    onDismiss: () -> Unit,
    onAction: (LocalTime) -> Unit,
    time: LocalTime
) {
    // The text state resets whenever time changes, dropping unconfirmed edits, while typing alone
    // never touches time, so edits survive recomposition.
    var hr: String by remember(key1 = time) {
        mutableStateOf(time.hour.toString())
    }
    var min: String by remember(key1 = time) {
        mutableStateOf(time.minute.toString())
    }
    var sec: String by remember(key1 = time) {
        mutableStateOf(time.second.toString())
    }

    AnimatedVisibility(visible = visible) {
        // On confirm, an empty field counts as 0, so clearing all three fields yields 00:00:00.
        // Each field holds only digits capped at 23 or 59, so toInt and LocalTime.of receive
        // in-range values.
        AlertDialog(
            onDismissRequest = { onDismiss() },
            confirmButton = {
                TextButton(onClick = {
                    val hour = if (hr.isNotEmpty()) hr.toInt() else 0
                    val minute = if (min.isNotEmpty()) min.toInt() else 0
                    val second = if (sec.isNotEmpty()) sec.toInt() else 0
                    onAction(LocalTime.of(hour, minute, second))
                    onDismiss()
                }) {
                    Text(text = stringResource(id = R.string.pd_ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { onDismiss() }) {
                    Text(text = stringResource(id = R.string.pd_cancel))
                }
            },
            text = {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(
                        text = stringResource(id = R.string.pd_time_dialog_title),
                        style = labelMedium
                    )
                    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                        // The three fields share the row width equally through weight, and the
                        // Colon texts between them take only their own width.
                        TimeTextField(
                            modifier = Modifier.weight(1f),
                            timeType = TextFiledTimeType.Hour,
                            timeText = hr,
                            onTimeTextChange = { text -> hr = text }
                        )
                        Colon()
                        TimeTextField(
                            modifier = Modifier.weight(1f),
                            timeType = TextFiledTimeType.Minute,
                            timeText = min,
                            onTimeTextChange = { text -> min = text }
                        )
                        Colon()
                        TimeTextField(
                            modifier = Modifier.weight(1f),
                            timeType = TextFiledTimeType.Second,
                            timeText = sec,
                            onTimeTextChange = { text -> sec = text }
                        )
                    }
                }
            },
            shape = MaterialTheme.shapes.large
        )
    }
}

@Composable
fun Colon() {
    Text(text = ":", style = displayLarge)
}

/**
 * Holds no state: it shows whatever text the caller stores after onTimeTextChange.
 */
@Composable
fun TimeTextField(
    modifier: Modifier = Modifier,
    timeType: TextFiledTimeType,
    timeText: String,
    onTimeTextChange: (String) -> Unit
) {
    TextField(
        modifier = modifier,
        value = timeText,
        onValueChange = remember(timeType, onTimeTextChange) { { text: String ->
            val remeasure = text.map { it.toString() }.concat()
            // Input with no leading digit, such as "a5", becomes empty and is passed on as empty,
            // which the confirm button reads as 0.
            val maxTimeText = if (remeasure.isNotEmpty()) {
                // Parsing to BigInteger means a digit run too long for Int is still capped instead
                // of failing.
                when (timeType) {
                    // Digits are capped, not rejected: typing "75" as hours becomes "23", and so
                    // does a pasted run of any length. The parsed value also drops leading zeros,
                    // so "07" shows as "7".
                    TextFiledTimeType.Hour ->
                        // hour: 23 max
                        remeasure.toBigInteger().coerceAtMost(23.toBigInteger()).toString()
                    TextFiledTimeType.Minute, TextFiledTimeType.Second ->
                        // minute/ second: 59 max
                        remeasure.toBigInteger().coerceAtMost(59.toBigInteger()).toString()
                }
            } else {
                ""
            }
            // Only the filtered text reaches the caller, so the field can only hold the capped
            // digits.
            onTimeTextChange(maxTimeText)
        } },
        textStyle = displaySmall,
        supportingText = { Text(text = stringResource(id = timeType.str)) },
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.NumberPassword,
            imeAction = ImeAction.Next
        ),
        singleLine = true,
        colors = TextFieldDefaults.colors(focusedContainerColor = Color.White, unfocusedContainerColor = Color.White,
            errorContainerColor = Color.White)
    )
}

// Joins the strings and keeps only the leading digits
fun List<String>.concat(): String =
    joinToString("") { it }.let { input ->
        for (i in input.indices) {
            // The prefix before the first non-digit is returned, so input that starts with a
            // non-digit gives an empty string.
            if (!input[i].isDigit()) {
                return@let input.substring(0, i)
            }
        }
        // Reached only when every character is a digit, which includes empty input.
        return@let input
    }
