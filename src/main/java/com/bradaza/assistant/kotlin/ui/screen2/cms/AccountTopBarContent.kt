/*
 * Builds the account screen's top app bar with a back action, a title, and a right-side button
 * chosen by the shared onDelete flag. While onDelete is true the bar shows a confirm button.
 * Otherwise it shows a delete button that is enabled only while cards has at least one entry. Each
 * click handler is an action object built from onDelete and cached with remember, so
 * recompositions reuse it until its keys change.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.entity.cms.AccountCardInfo
import com.bradaza.assistant.kotlin.ui.component.CayinTopAppBar

/**
 * 內容: 帳號管理的 TopBar Title 欄位，重點展示於 onDelete 的切換
 */
internal class AccountTopBarContent(
    private val onDelete: MutableState<Boolean>,
    private val back: () -> Unit,
    private val dirty: Int,
    private val cards: State<List<AccountCardInfo>>,
) {

    @Composable
    operator fun invoke() {
        val titleString = stringResource(id = R.string.account_select_cms)
        val onBackClick = remember(onDelete, back) {
            DismissDeleteAction(back = back, onDelete = onDelete)
        }
        val actionsContent = @Composable {
            // Reading onDelete.value inside this lambda subscribes it to the flag, so toggling
            // delete mode recomposes the actions and swaps the button.
            if (onDelete.value) {
                val confirmDeleteClick = remember(onDelete) {
                    ClearDeleteFlagAction(onDelete = onDelete)
                }
                TextButton(onClick = confirmDeleteClick) {
                    Text(
                        text = stringResource(id = R.string.confirm),
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            } else {
                val showDeleteClick = remember(onDelete) {
                    SetDeleteFlagAction(onDelete = onDelete)
                }
                // With an empty cards list the delete button is disabled, so this button cannot
                // enter delete mode.
                TextButton(
                    onClick = showDeleteClick,
                    enabled = cards.value.isNotEmpty()  // 有帳號時才可點擊。
                ) {
                    Text(
                        text = stringResource(id = R.string.delete),
                    )
                }
            }
        }

        return CayinTopAppBar(
            back = onBackClick,
            title = titleString,
            right = actionsContent
        )
    }
}
