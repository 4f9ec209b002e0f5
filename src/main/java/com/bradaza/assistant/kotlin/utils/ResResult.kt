/*
 * Wraps an API outcome as either a value or an optional message and error.
 */
package com.bradaza.assistant.kotlin.utils

sealed class ResResult<out T> {
    data class Success<out T>(val data: T) : ResResult<T>()
    data class Fail<T>(val message: String? = null, val throwable: Throwable? = null) :
        ResResult<T>()
}
