/*
 * Enumerates the bottom sheet kinds, so one sheet is chosen by a single value.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

enum class BottomSheet {
    AddAccount, PatchList
}
