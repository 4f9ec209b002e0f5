package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.ModelRole
import com.bradaza.assistant.kotlin.data.entity.cms.cmsInfo.CmsInfoPatch
import com.bradaza.assistant.kotlin.ui.component.CayinCard
import com.bradaza.assistant.kotlin.ui.component.CayinIconButton
import com.bradaza.assistant.kotlin.ui.theme.header2
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsLicence
import java.time.LocalDateTime

// The info column and patch card composables, and the small helpers that read the values
// of the screen's state.

@Composable
fun InfoColumn(
    modifier: Modifier = Modifier,
    title: String,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title always comes first. The caller's content goes below it, and the column adds no
        // spacing of its own.
        Text(
            text = title,
            style = header2
        )
        content()
    }
}

// Patch
@Composable
fun PatchCard(
    modifier: Modifier = Modifier,
    installPatch: Int,
    onMoreClick: () -> Unit
) {
    CayinCard(
        modifier = modifier
    ) {
        // Centering vertically keeps the button level with the column however many lines the patch
        // info takes.
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight of 1 makes the column take all the width the icon button leaves. Without
            // it, a long title could push the button off the card.
            InfoColumn(
                modifier = Modifier.weight(1F),
                title = stringResource(R.string.info_patch_title)
            ) {
                // The patch info is laid out from the installPatch count alone. Nothing else from
                // the card is passed to it.
                PatchCardInfoContent(installPatch)
            }
           // Tapping the button only calls onMoreClick. The card itself never changes state.
           CayinIconButton(
               onClick = onMoreClick,
               icon = { PatchMoreIcon() }
           )
        }
    }
}

/**
 * Reading State.value here subscribes the calling composition to this state, so a change
 * recomposes the caller. Reading it inside a lambda instead defers the read to the scope where
 * that lambda runs.
 */
private fun readFlag(state: State<Boolean>): Boolean {
    return state.value
}

private fun readText(state: State<String>): String {
    return state.value
}

private fun readText2(state: State<String>): String {
    return state.value
}

private fun readRole(state: State<ModelRole>): ModelRole {
    return state.value
}

private fun readFloat(state: State<Float>): Float {
    return state.value
}

private fun readFloat2(state: State<Float>): Float {
    return state.value
}

private fun readText3(state: State<String>): String {
    return state.value
}

private fun readFloat3(state: State<Float>): Float {
    return state.value
}

private fun readText4(state: State<String>): String {
    return state.value
}

private fun readFloat4(state: State<Float>): Float {
    return state.value
}

private fun readText5(state: State<String>): String {
    return state.value
}

private fun readText6(state: State<String>): String {
    return state.value
}

private fun readText7(state: State<String>): String {
    return state.value
}

private fun readIds(state: State<List<Long>>): List<Long> {
    return state.value
}

private fun readIds2(state: State<List<Long>>): List<Long> {
    return state.value
}

private fun readDateTime(state: State<LocalDateTime>): LocalDateTime {
    return state.value
}

private fun readText8(state: State<String>): String {
    return state.value
}

private fun readText9(state: State<String>): String {
    return state.value
}

private fun readText10(state: State<String>): String {
    return state.value
}

private fun readLicence(state: State<CmsLicence>): CmsLicence {
    return state.value
}

/**
 * A null count passes through unchanged, so callers decide how to show a missing value instead of
 * treating it as zero.
 */
private fun readCount(state: State<Int?>): Int? {
    return state.value
}

private fun readCount2(state: State<Int?>): Int? {
    return state.value
}

private fun readPatches(state: State<List<CmsInfoPatch>>): List<CmsInfoPatch> {
    return state.value
}
