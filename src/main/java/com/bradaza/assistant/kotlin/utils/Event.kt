package com.bradaza.assistant.kotlin.utils

// Wraps a value that should be consumed only once
open class Event<out T>(private val content: T){
    /**
     * Set once and never reset, so the content is handed out a single time.
     */
    var hasBeenHandled = false
        private set
    fun getContentIfNotHandled(): T?{
        return if (hasBeenHandled){
            null
        }else{
            hasBeenHandled = true
            content
        }
    }
    /**
     * Returns the content whether or not it was handled, without marking it.
     */
    fun peekContent(): T = content


}
