package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun modalBackNavElement(state: ModalBottomSheetState, coroutineScope: CoroutineScope, callback: (() -> Unit)? = null) =
    BackNavElement.needsProcessing {
        when {
            state.isVisible -> {
                // Hiding suspends, so it runs in the given scope; the callback fires only after
                // the sheet finishes hiding, and only if it was still visible when the coroutine
                // started.
                state.hideAnd(coroutineScope) { callback?.invoke() }
                // Consuming the back press here closes the sheet instead of navigating away.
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
        // The result of tryGoBack is ignored here; this handler always intercepts the system back
        // press.
        backNavElement.tryGoBack()
    }
}
