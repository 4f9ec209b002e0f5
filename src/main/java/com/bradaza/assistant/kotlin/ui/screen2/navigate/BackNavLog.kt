/*
 * Function object that writes a debug log entry tagged BACK whenever it is invoked.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import android.util.Log

internal class BackNavLog : () -> Unit {

    override fun invoke() {
        Log.d("BACK", "CmsInfo: back")
    }
}
