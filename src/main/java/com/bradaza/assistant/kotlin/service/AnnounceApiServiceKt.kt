/*
 * Holds the announcement hosts, the resource URL prefixes built from them, the relative endpoint
 * paths, the feed type keys and the Moshi instance shared by the announcement client. The JvmName
 * keeps the generated Java class name fixed.
 */
@file:JvmName("AnnounceApiServiceKt")

package com.bradaza.assistant.kotlin.service

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

private const val ANNOUNCE_BASE_URL = "https://resource1.vendor.example/"
private const val ANNOUNCE_DEV_BASE_URL = "https://dev.resource1.vendor.example/"

/**
 * Ends at the open query value, so text appended to this prefix becomes the appimage parameter.
 */
const val CLOCK_BASE_URL = "${ANNOUNCE_BASE_URL}clock/index.php?appimage="
const val CLOCK_BASE_URL_DEV = "${ANNOUNCE_DEV_BASE_URL}clock/index.php?appimage="

const val SKIN_BASE_URL = "${ANNOUNCE_BASE_URL}skin/csk/"
const val SKIN_BASE_URL_DEV = "${ANNOUNCE_DEV_BASE_URL}skin/csk/"


/**
 * No leading slash, so Retrofit keeps the path under the base URL instead of resolving it from the
 * host root.
 */
const val Ad_Endpoint = "news/index.php?appjson=ad.xml"
const val News_Endpoint = "news/index.php?appjson=news.xml"
const val Patch_Endpoint = "patch/index.php?appjson=patch.xml"
const val Skin_Endpoint = "skin/index.php?appjson=skin.xml"
const val Clock_Endpoint = "clock/index.php?appjson=clock.xml"


const val Type_Ad = "ad"
const val Type_News = "news"
const val Type_Patch = "patch"
const val Type_Skin = "skin"
const val Type_Clock = "clock"

/**
 * PatchModelAdapter is consulted before any other adapter, and addLast puts the reflective Kotlin
 * factory after the built-in adapters.
 */
val moshi = Moshi.Builder()
    .add(PatchModelAdapter())
    .addLast(KotlinJsonAdapterFactory())
    .build()
