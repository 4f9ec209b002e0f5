/*
 * Immutable holder whose twenty-five properties are all nullable and default to null, so it can be
 * built from any subset of named arguments. The generated equals, hashCode and copy cover every
 * property.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

/**
 * A null property means no value was given; the class applies no defaults or checks beyond null.
 */
data class ItemSrc(
    val id: Int? = null,
    val name: String? = null,
    val skinGroup: String? = null,
    val skinName: String? = null,
    val skinId: Int? = null,
    val random: Int? = null,
    val ratio: VideoRatio? = null,
    val mute: Int? = null,
    val dsFList: List<String>? = null,
    val stream_type: Int? = null,
    val ip: String? = null,
    val port: Int? = null,
    val channel: Int? = null,
    val casting: Casting? = null,
    val url: String? = null,
    val duration: Int? = null,
    val background: String? = null,
    val sequence: ImageSequence? = null,
    val maxpect: ImageMaxpect? = null,
    val effect: List<ImageEffect>? = null,
    val citys: String? = null,
    val code: String? = null,
    val uid: Int? = null,
    val display_entry: String? = null,
    val emurl: String? = null
)
