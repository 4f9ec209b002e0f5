/*
 * Coil error callback that logs the failed request and its throwable under the IMAGE tag, as two
 * separate debug lines.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.util.Log
import coil.compose.AsyncImagePainter

internal object ImageBoxErrorListener : (AsyncImagePainter.State.Error) -> Unit {
    override fun invoke(
        error: AsyncImagePainter.State.Error
    ) {
        Log.d("IMAGE", "ImageBox request ${error.result.request}")
        Log.d("IMAGE", "ImageBox throwable ${error.result.throwable}")
    }
}
