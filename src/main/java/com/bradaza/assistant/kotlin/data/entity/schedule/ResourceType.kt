/*
 * Moshi matches res_type by constant name, so spelling and case must equal the server's string
 * exactly.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

/**
 * The res_type of a resource list; the names are the resource paths the server answers for.
 */
enum class ResourceType {
    program, skin, playlist, video, image, html, qrcode, app, weather_city
}
