/*
 * Enumerates the two rate units, KBps and MBps, with no extra data.
 */
package com.bradaza.assistant.kotlin.ui.chart

enum class TrafficUnit { KBps, MBps }
