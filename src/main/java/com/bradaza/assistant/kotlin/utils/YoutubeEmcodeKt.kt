/*
 * Builds an autoplaying, looping YouTube embed URL from a link by extracting its video id,
 * playlist id and mute flag with regular expressions.
 */
@file:JvmName("YoutubeEmcodeKt")

package com.bradaza.assistant.kotlin.utils

import android.util.Log

import java.util.regex.Pattern

fun convertYoutubeUrlToEmbeddedUrl(youtubeUrl: String): String {
    val videoId: String? = extractVideoId(youtubeUrl)
    val playlistId: String? = extractPlaylistId(youtubeUrl)
    val muted = extractMuteParam(youtubeUrl)

    // Without a list id, the video id fills the playlist parameter, so the loop repeats that one
    // video; a missing video id is written as the text null.
    return if (playlistId != null) {
        "https://www.youtube.com/embed/$videoId?rel=0&loop=1&playlist=$playlistId&mute=$muted&autoplay=1&"
    } else {
        "https://www.youtube.com/embed/$videoId?rel=0&loop=1&playlist=$videoId&mute=$muted&autoplay=1&"
    }
}

fun extractVideoId(youtubeUrl: String): String? {
    // The lookbehinds cover plain and percent-encoded link forms, and the id runs until #, &, ? or
    // a newline; for example, youtu.be/abc?t=5 gives abc.
    val pattern = "(?<=watch\\?v=|/videos/|embed/|youtu.be/|/v/|/e/|watch\\?v%3D|watch" +
            "\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|/v%2F)[^" +
            "#&?\\n]*"
    val compiledPattern = Pattern.compile(pattern)
    val matcher = compiledPattern.matcher(youtubeUrl)

    return if (matcher.find()) {
        matcher.group()
    } else {
        Log.d("TAG", "extractVideoId:Invalid YouTube URL ")
        null
    }
}

fun extractPlaylistId(youtubeUrl: String): String? {
    val pattern = "(?<=list=)([^&#?\\n]*)"
    val compiledPattern = Pattern.compile(pattern)
    val matcher = compiledPattern.matcher(youtubeUrl)

    return if (matcher.find()) {
        matcher.group()
    } else {
        null
    }
}

fun extractMuteParam(youtubeUrl: String): Int {
    // Only a 0 or 1 directly after mute= counts; anything else falls back to muted.
    val pattern = "(?<=mute=)([01])"
    val compiledPattern = Pattern.compile(pattern)
    val matcher = compiledPattern.matcher(youtubeUrl)

    return if (matcher.find()) {
        matcher.group().toInt()
    } else {
        1 // Default is muted
    }
}
