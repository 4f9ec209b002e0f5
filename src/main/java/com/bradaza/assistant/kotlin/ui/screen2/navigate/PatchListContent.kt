/*
 * Fills a lazy column with a count header followed by one row per patch, showing each version
 * beside its description. The instance is itself a LazyListScope function, so it can be passed
 * directly as a LazyColumn's content. The list is captured at construction, and each invoke
 * registers the header and rows again from that same list.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.entity.cms.cmsInfo.CmsInfoPatch
import com.bradaza.assistant.kotlin.ui.theme.caption
import com.bradaza.assistant.kotlin.ui.theme.gray
import com.bradaza.assistant.kotlin.ui.theme.header2
import com.bradaza.assistant.kotlin.ui.theme.paragraph

internal class PatchListContent(private val patchList: List<CmsInfoPatch>) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The header is a lazy item, so it scrolls away with the rows. Three patches render as "3"
        // and then the info_patch text, and an empty list still shows a header reading 0.
        lazyColumn.item {
            Text(
                text = "${this@PatchListContent.patchList.size} ${stringResource(R.string.info_patch)}",
                style = paragraph,
                modifier = Modifier.padding(vertical = 10.dp)
            )
        }

        // No key is given, so rows are identified by position, and inserting into the middle of
        // the list shifts every later row's identity.
        lazyColumn.items(this@PatchListContent.patchList) { patch ->
            Row(
                modifier = Modifier.padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(15.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Top alignment keeps the version level with the first line of a description that
                // wraps.
                Text(patch.version, style = header2)
                Text(patch.description, style = caption, color = gray)
            }
        }
    }
}
