/*
 * Shows a dropdown toggle button only while the smp data reports a connection. Tapping it inverts
 * the menuVisible flag, which the caller owns and passes in, and the arrow points up while that
 * flag is true.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate

import com.bradaza.assistant.kotlin.data.entity.smp.SmpSeEntity

@Composable
fun SmpMenuButton(menuVisible: MutableState<Boolean>, smpData: State<SmpSeEntity>) {
   // When not connected, nothing is emitted, but menuVisible is not reset, so it keeps whatever
   // value it last had.
   if (smpData.value.connected) {
       // flip the menu open and closed
       IconButton(
           onClick = { menuVisible.value = !menuVisible.value },
           modifier = Modifier.rotate(
               // rotate 180 degrees while the menu is open
               degrees = if (menuVisible.value) 180f else 0f
           ),
           content = {
               Icon(
                   imageVector = Icons.Filled.ArrowDropDown,
                   contentDescription = "Expand",
               )
           })
   }
}
