/*
 * A content-type function that returns null for every item it is given.
 */
package com.bradaza.assistant.kotlin.ui.screen2.smp

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
