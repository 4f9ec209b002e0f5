/*
 * Coil loading callback that only writes a debug line under the IMAGE tag and ignores the loading
 * state itself.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.util.Log
import coil.compose.AsyncImagePainter

internal object ImageBoxLoadingListener : (AsyncImagePainter.State.Loading) -> Unit {
    override fun invoke(
        loading: AsyncImagePainter.State.Loading
    ) {
        Log.d("IMAGE", "Loading")
    }
}
