/*
 * Describes each announcement kind with a drawable, a title string resource and two XML feed
 * addresses: one on a dev host and one on the formal host. The two addresses of a constant differ
 * only in the host prefix.
 */
package com.bradaza.assistant.kotlin.data

import androidx.annotation.StringRes
import com.bradaza.assistant.R

/**
 * The enum itself never chooses between devUrl and formalUrl; whatever reads them must pick one.
 */
enum class AnnounceType(val icon: Int, @StringRes val title: Int, val devUrl: String,val formalUrl: String) {
    /**
     * Patch and CriticalPatch share one icon, as do Skin and Clock, so only the title and
     * addresses tell each pair apart.
     */
    Patch(
        R.drawable.patch,
        R.string.patch,
        "http://dev.resource1.vendor.example/patch/index.php?appjson=patch.xml",
        "http://resource1.vendor.example/patch/index.php?appjson=patch.xml"
    ), CriticalPatch(
        R.drawable.patch,
        R.string.criticalPatch,
        "http://dev.resource1.vendor.example/critical_patch/index.php?appjson=patch.xml",
        "http://resource1.vendor.example/critical_patch/index.php?appjson=patch.xml"
    ), Skin(
        R.drawable.resource_release,
        R.string.skinResource,
        "http://dev.resource1.vendor.example/skin/index.php?appjson=skin.xml",
        "http://resource1.vendor.example/skin/index.php?appjson=skin.xml"
    ), Clock(
        R.drawable.resource_release,
        R.string.clockResource,
        "http://dev.resource1.vendor.example/clock/index.php?appjson=clock.xml",
        "http://resource1.vendor.example/clock/index.php?appjson=clock.xml"
    ), Newsletter(
        R.drawable.newsletter,
        R.string.newsletter,
        "http://dev.resource1.vendor.example/news/index.php?appjson=news.xml",
        "http://resource1.vendor.example/news/index.php?appjson=news.xml"
    )
}
