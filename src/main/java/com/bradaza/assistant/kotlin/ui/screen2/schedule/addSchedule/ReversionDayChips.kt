/*
 * Renders one Material 3 filter chip for each entry in a mutable option list. A chip is blue with
 * white text when the entry's checked value is true, and white with black text otherwise. Each
 * chip's click goes to a ReversionDayToggle built from the whole list, that chip's index, the
 * entry itself and the caller's list-of-Int callback. The chips are emitted with no container of
 * their own.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.theme.black
import com.bradaza.assistant.kotlin.ui.theme.blue
import com.bradaza.assistant.kotlin.ui.theme.white

@Composable
fun ReversionDayChips(
    reversDayOptions: MutableList<ChipSate>,
    onReversDayChange: (List<Int>) -> Unit,
) {

    // There is no Row or Column around the chips here, so the caller's enclosing layout decides
    // their placement and spacing.
    reversDayOptions.forEachIndexed { index, item ->
        FilterChip(
            shape = MaterialTheme.shapes.small.copy(all = CornerSize(25)),
            colors = FilterChipDefaults.filterChipColors(
                containerColor = white,
                labelColor = black,
                selectedContainerColor = blue,
                selectedLabelColor = white,
            ),
            border = FilterChipDefaults.filterChipBorder(
                enabled = true,
                selected = item.checked.value,
                borderColor = Color.Transparent,
            ),
            selected = item.checked.value,
            onClick = ReversionDayToggle(
                reversDayOptions = reversDayOptions,
                index = index,
                item = item,
                onReversDayChange = onReversDayChange
            ),
            // The icon slot is always present; the check mark only shows when selected
            leadingIcon = {
                if (item.checked.value) {
                    // The image has no content description, so accessibility services skip it and
                    // the label text carries the meaning.
                    Image(
                        painterResource(id = R.drawable.check),
                        contentDescription = null,
                    )
                }
            },
            label = {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // The text is the entry's name. textAlign centers lines within the text's own
                    // width, which only shows when a name wraps.
                    Text(
                        text = item.name,
                        textAlign = TextAlign.Center
                    )
                }
            }
        )
    }
}
