/*
 * Adds one lazy-row item holding three filter buttons, labelled from the all, filterConnect and
 * filterDisconnect resources, which stand for option values 1, 2 and 3. Each click reports its
 * value through the callback, and a button is marked selected only when its value equals the
 * option passed in.
 */
package com.bradaza.assistant.kotlin.ui.screen2.smp

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.FilterButton

internal class FilterButtonsContent(
    private val selected: Int,
    private val onSelected: (Int) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // All three buttons share a single item, so they are composed together rather than as
        // separate list entries.
        lazyRow.item {
            FilterButton(
                text = stringResource(R.string.all),
                modifier = Modifier.padding(start = 12.dp, top = 12.dp, bottom = 12.dp),
                onClick = { onSelected(1) },
                selected = selected == 1,
            )
            FilterButton(
                text = stringResource(R.string.filterConnect),
                modifier = Modifier.padding(start = 12.dp, top = 12.dp, bottom = 12.dp),
                onClick = { onSelected(2) },
                selected = selected == 2,
            )
            FilterButton(
                text = stringResource(R.string.filterDisconnect),
                modifier = Modifier.padding(start = 12.dp, top = 12.dp, bottom = 12.dp),
                onClick = { onSelected(3) },
                selected = selected == 3,
            )
        }
    }
}
