package com.bradaza.assistant.kotlin.data

/**
 * Display labels for GPS states; NoDevice shows as N/A.
 */
enum class GPSStatus(val statusString: String) {
    NoSignal("No Signal"),
    Normal("Normal"),
    Static("Static"),
    NoDevice("N/A")
}
