/*
 * Default state with fixed id, name, status and level, plus holders for content type, raise and
 * item sources that observers can watch.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.collections.emptyList

/**
 * copy() passes along the same MutableState and MutableStateFlow objects, so copies share live
 * state.
 */
data class DefaultState(
    val id: Int = 1,
    val name: String = "Default",
    val status: Int = 1,
    val level: Int = 1,
    var contentType: MutableState<ContentType> = mutableStateOf(ContentType.program),
    var raise: MutableState<Int> = mutableStateOf(0),
    var itemSrc: MutableStateFlow<List<ItemSrc>> = MutableStateFlow(emptyList())
)
