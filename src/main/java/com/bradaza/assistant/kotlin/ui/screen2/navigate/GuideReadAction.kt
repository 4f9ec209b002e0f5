/*
 * Callback run when the guide finishes: it stores the read flag through Guide, then sets the
 * shared state to true.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import android.content.Context

import androidx.compose.runtime.MutableState

import com.bradaza.assistant.kotlin.Guide

internal class GuideReadAction(
    private val context: Context,
    private val readGuide: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        Guide.setReadGuide(context)
        readGuide.value = true
    }
}
