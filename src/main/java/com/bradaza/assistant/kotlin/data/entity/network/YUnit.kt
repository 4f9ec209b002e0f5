/*
 * Lists the two units, Kbps and Mbps, for the y-axis scale of traffic values.
 */
package com.bradaza.assistant.kotlin.data.entity.network

enum class YUnit(){
    Kbps,Mbps
}
