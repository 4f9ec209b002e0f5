/*
 * Declares a base URL constant private to this file.
 */
@file:JvmName("RetrofitManagerKt")

package com.bradaza.assistant.kotlin.utils

private const val ANNOUNCE_DEV_BASE_URL = "http://dev.resource1.example/"
