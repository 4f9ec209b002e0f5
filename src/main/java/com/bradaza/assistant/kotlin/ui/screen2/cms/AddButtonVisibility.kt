/*
 * Shows a floating add button for the account screen that opens a modal bottom sheet. Nothing
 * renders when showAddButton is false. Otherwise the button fades out while onDelete is true and
 * fades back in once it clears. A click launches show() in the given scope because showing the
 * sheet is a suspending call that cannot run directly in the click callback.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.kotlin.ui.theme.blue
import com.bradaza.assistant.kotlin.ui.theme.white
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 內容: 帳號管理的 [添加按鈕] 顯示。
 */
internal class AddButtonVisibility(
    private val showAddButton: Boolean,    // 參數設定是否有畫面
    private val onDelete: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState,
) {

    @Composable
    operator fun invoke() {
        // 新增帳號按鈕，刪除模式時隱藏
        if (showAddButton) {
            // onDelete.value is read during composition, so toggling delete mode recomposes this
            // and drives the fade with no other wiring.
            AnimatedVisibility(
                visible = !onDelete.value,      // true 展開, false 收合
                enter = fadeIn(),       // 進入動畫（預設）
                exit = fadeOut()         // 離開動畫（預設）
            ) {

                // The trailing Unit makes the lambda return Unit instead of the launched Job,
                // which matches the () -> Unit type of onClick.
                val onClickListener = {
                    scope.launch {
                        modalBottomSheetState.show()
                    }
                    Unit
                }
                FloatingActionButton(onClick = onClickListener,
                    modifier = Modifier.padding(bottom = 8.dp),
                    shape = CircleShape,
                    containerColor = blue,
                    contentColor = white,
                    content = {
                        Icon(imageVector = Icons.Default.Add,
                            contentDescription = "添加帳號")
                    })
            }
        }
    }
}
