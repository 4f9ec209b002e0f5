/*
 * Immutable named option with a level; available defaults to true.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2

data class GroupOption(
    val name:String,
    val level:Int,
    val available:Boolean =true,
){

}
