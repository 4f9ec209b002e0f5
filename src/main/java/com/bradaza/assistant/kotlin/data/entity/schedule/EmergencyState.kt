/*
 * Holds the emergency entry's observable state: status and contentType are Compose MutableState
 * holders and itemSrc a MutableStateFlow, so updates made in place reach readers and collectors.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * copy() passes the same holder objects to the new instance, so a change made through a copy also
 * shows in the original.
 */
data class EmergencyState(
    val id: Int = 2,
    val name: String = "Emergency",
    val raise: Int = 0,
    val level: Int = 1,
    val status: MutableState<Int> = mutableStateOf(0),
    var contentType: MutableState<ContentType?> = mutableStateOf(null),
    var itemSrc: MutableStateFlow<List<ItemSrc>> = MutableStateFlow(listOf())
)
