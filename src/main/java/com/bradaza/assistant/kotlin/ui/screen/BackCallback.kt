/*
 * Wraps a no-argument action as a callable object that simply runs it.
 */
package com.bradaza.assistant.kotlin.ui.screen

class BackCallback(private val back:()->Unit) : () ->Unit{
    override operator fun invoke() {
        back()
    }

}
