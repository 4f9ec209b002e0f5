@file:JvmName("AnnounceApiServiceKt")

package com.bradaza.assistant.kotlin.service.announce

import com.bradaza.assistant.kotlin.data.entity.announce.PatchModelAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

private const val ANNOUNCE_BASE_URL = "https://resource1.vendor.example/"
private const val ANNOUNCE_DEV_BASE_URL = "https://dev.resource1.vendor.example/"

/**
 * Relative paths without a leading slash, so they resolve under the base URL's trailing slash.
 */
const val News_Endpoint = "news/index.php?appjson=news.xml"
const val Patch_Endpoint = "patch/index.php?appjson=patch.xml"
const val Ad_Endpoint = "news/index.php?appjson=ad.xml"
const val Skin_Endpoint = "skin/index.php?appjson=skin.xml"
const val Critical_Patch_Endpoint = "critical_patch/index.php?appjson=patch.xml"
const val Clock_Endpoint = "clock/index.php?appjson=clock.xml"

const val SKIN_BASE_URL = "https://resource1.vendor.example/skin/csk/"
const val SKIN_BASE_URL_DEV = "https://dev.resource1.vendor.example/skin/csk/"

/**
 * Ends in "appimage=", so an image name is appended directly as the query value.
 */
const val CLOCK_BASE_URL = "https://resource1.vendor.example/clock/index.php?appimage="
const val CLOCK_BASE_URL_DEV = "https://dev.resource1.vendor.example/clock/index.php?appimage="

/**
 * The maker's hosts are fixed; the system property "assistant.announce.url" (e.g.
 * "http://127.0.0.1:8081/") takes the place of the scheme of such a URL, so the host becomes the
 * first path segment ("http://127.0.0.1:8081/resource1.vendor.example/news/..."). Unset on a device.
 */
fun announceUrl(url: String): String =
    System.getProperty("assistant.announce.url")?.let { url.replaceFirst(Regex("^https?://"), it) } ?: url

const val Type_News = "news"
const val Type_Patch = "patch"
const val Type_Ad = "ad"
const val Type_Critical_Patch = "critical_patch"
const val Type_Skin = "skin"
const val Type_Clock = "clock"

/**
 * Shared by AnnounceApi; PatchModelAdapter is consulted before the reflective factory, which only
 * handles types no earlier adapter claims.
 */
val moshi: Moshi = Moshi.Builder()
    .add(PatchModelAdapter())
    .addLast(KotlinJsonAdapterFactory()) // 將此項置於最後可以使自定義Adapter正常運作
    .build()
