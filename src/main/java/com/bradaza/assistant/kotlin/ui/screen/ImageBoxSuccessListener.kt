/*
 * Coil success callback that logs, under the IMAGE tag, the request's data and the source the
 * image was loaded from.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.util.Log
import coil.compose.AsyncImagePainter

internal object ImageBoxSuccessListener : (AsyncImagePainter.State.Success) -> Unit {
    override fun invoke(
        success: AsyncImagePainter.State.Success
    ) {
        Log.d("IMAGE", "ImageBox success request data= ${success.result.request.data}")
        Log.d("IMAGE", "ImageBox success data= ${success.result.dataSource}")
    }
}
