package com.bradaza.assistant.kotlin.data

/**
 * Scheme prefixes, each ending in "://", ready to join with a host.
 */
enum class HttpChannel(val url: String) {
    HTTP("http://"), HTTPS("https://")
}
