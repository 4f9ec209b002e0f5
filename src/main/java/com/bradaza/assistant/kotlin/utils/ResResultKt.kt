/*
 * Runs a suspending call and wraps its return value in Success, or any thrown error in Fail.
 */
@file:JvmName("ResResultKt")

package com.bradaza.assistant.kotlin.utils

import java.io.IOException

import retrofit2.HttpException

suspend fun <T> safeApiCall(apiCall: suspend () -> T) =
    try {
        val response = apiCall.invoke()
        ResResult.Success(response)
    } catch (e: Throwable) {
        // Network IOExceptions get a fixed suffix, HTTP errors never get a null message, and
        // others keep theirs.
        when (e) {
            is IOException -> ResResult.Fail<T>("${e.message} IOException : Network error !!", e)
            is HttpException -> ResResult.Fail<T>(e.message ?: "", e)
            else -> ResResult.Fail<T>(e.message, e)
        }
    }
