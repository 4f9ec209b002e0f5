package com.bradaza.assistant.kotlin.data.entity.smp

/**
 * updateTime defaults to the wall-clock millis at construction, so each copy made without it gets
 * a fresh stamp.
 */
data class SmpWsEntity(
    val session:String,
    val cmsMac:String,
    val hostName:String,
    val ip:String,
    val connected:Boolean,
    val group:String,
    val updateTime:Long = System.currentTimeMillis()
)
