/*
 * Helpers for modal bottom sheets: ButtonSheetCorner places the screen content under a sheet from
 * the older Material library, and ButtonSheetContent lays out a page for inside such a sheet on a
 * Material 3 Scaffold. Showing and hiding the sheet is driven entirely by the caller's
 * ModalBottomSheetState.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import com.bradaza.assistant.kotlin.ui.theme.cornerUp
import com.bradaza.assistant.kotlin.ui.theme.header2
import com.bradaza.assistant.kotlin.ui.theme.light

/**
 * Bottom sheet with rounded top corners over the screen content.
 */
@Composable
fun ButtonSheetCorner(
    sheetContent: @Composable ColumnScope.() -> Unit,
    sheetState: ModalBottomSheetState,
    content: @Composable () -> Unit
) {
    // This is the Material sheet, not the Material 3 one, so sheetState must come from the same
    // library.
    ModalBottomSheetLayout(
        sheetContent = sheetContent,
        sheetState = sheetState,
        sheetShape = cornerUp,
        content = content
    )
}

/**
 * Sheet page: title bar with one action, an optional block under it, and the content.
 */
@Composable
fun ButtonSheetContent(
    title: String,
    topBarAction: @Composable () -> Unit = {},
    preContent: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit
) {
    Scaffold(
        topBar = {
            Column {
                CenterAlignedTopAppBar(
                    title = { Text(text = title, style = header2) },
                    actions = { topBarAction() },
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = light)
                )
                // preContent sits inside the top bar slot, so the padding the Scaffold hands to
                // content already includes its height.
                preContent()
            }
        },
        containerColor = light,
        content = content
    )
}
