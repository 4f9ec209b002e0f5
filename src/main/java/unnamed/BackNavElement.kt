/*
 * Routes a back press through a tree of handlers: a node asks its added children first, newest
 * first, and the first that returns CANNOT_GO_BACK consumes the press; otherwise the node's own
 * process decides. The bottom-sheet variant consumes the press by hiding a visible sheet in a
 * coroutine.
 */
package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 返回鍵處理: 先問 add 進來的元素(後加的先問), 再跑自己的處理; 回傳 CANNOT_GO_BACK 表示這次返回已被吃掉.
 */
class BackNavElement private constructor(private val process: () -> Result) {
    enum class Result { CAN_GO_BACK, CANNOT_GO_BACK }

    private val elements = mutableListOf<BackNavElement>()

    fun add(element: BackNavElement) {
        elements.add(element)
    }

    fun tryGoBack(): Result {
        elements.asReversed().forEach {
            if (it.tryGoBack() == Result.CANNOT_GO_BACK) return Result.CANNOT_GO_BACK
        }
        return process()
    }

    companion object {
        fun needsProcessing(process: () -> Result) = BackNavElement(process)

        // element 沒吃掉返回時才呼叫 onBack
        fun default(element: BackNavElement, onBack: () -> Unit) = needsProcessing {
            element.tryGoBack().also { if (it == Result.CAN_GO_BACK) onBack() }
        }
    }
}

fun modalBackNavElement(state: ModalBottomSheetState, coroutineScope: CoroutineScope, callback: (() -> Unit)? = null) =
    BackNavElement.needsProcessing {
        when {
            state.isVisible -> {
                // The press counts as consumed at once, while hiding finishes later; the callback
                // runs only if the sheet is still visible when the coroutine starts and hide
                // returns.
                state.hideAnd(coroutineScope) { callback?.invoke() }
                BackNavElement.Result.CANNOT_GO_BACK
            }
            else -> BackNavElement.Result.CAN_GO_BACK
        }
    }

internal fun ModalBottomSheetState.hideAnd(coroutineScope: CoroutineScope, thenCallback: () -> Unit) {
    coroutineScope.launch {
        when {
            isVisible -> {
                hide()
                thenCallback()
            }
        }
    }
}

@Composable
fun DefaultBackHandler(backNavElement: BackNavElement) {
    BackHandler {
        // The result is ignored; BackHandler is left enabled, so every back press lands here and
        // not at the default back action.
        backNavElement.tryGoBack()
    }
}
