/*
 * Composable slot that shows today's date, centred, as text built by the supplied formatter.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import java.time.LocalDate
import java.time.format.DateTimeFormatter

internal class DateTextFieldContent(
    private val dateFormatter: DateTimeFormatter
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reads the system clock in the default time zone each time this runs, so the text follows
        // the device's current day.
        val date = LocalDate.now().format(dateFormatter)
        // Display the formatted date.
        Text(
            text = date,
            textAlign = TextAlign.Center
        )
    }

}
