/*
 * Builds three read-only, pick-one dropdown fields and a plain action menu for Compose screens.
 * Each dropdown remembers two values: whether its list is open, and the measured size of its
 * field, which sets the list width so the list lines up with the field. The field and the list
 * rows come from composable helpers that receive these same state holders. Picks go back to the
 * caller through onSelected as an index. The selected index is passed in rather than stored here,
 * so the caller must pass the new value back before the field changes.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import com.bradaza.assistant.kotlin.ui.theme.black
import com.bradaza.assistant.kotlin.ui.theme.body1
import com.bradaza.assistant.kotlin.ui.theme.gray
import com.bradaza.assistant.kotlin.ui.theme.header2
import com.bradaza.assistant.kotlin.ui.theme.lightGray
import com.bradaza.assistant.kotlin.ui.theme.white
import com.bradaza.assistant.kotlin.viewModel.ver2.GroupOption

/**
 * When options is non-empty, selected must be a valid index, because the field reads
 * options[selected] directly; with no options the hint is shown instead. Index 0 is drawn in
 * lightGray and any other index in black, so the first option is styled like a placeholder. The
 * caller's modifier goes on the option card, not on the outer column.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SupportDropDownMenu(
    modifier: Modifier = Modifier,
    title: String = "",
    hint: String = "",
    isError: Boolean = false,
    selected: Int,
    options: List<String>,
    onSelected: (Int) -> Unit
) {

    // Open flag shared with the arrow icon and option list helpers; nothing in this function flips
    // it itself.
    val expanded = remember { mutableStateOf(false) }

    // Starts at zero, so until the field is first laid out the option card resolves to 0 dp wide.
    val textfieldSize = remember { mutableStateOf(Size.Zero) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title row is always composed, including its 4 dp bottom padding, even when title is
        // empty.
        Text(
            text = title,
            modifier = Modifier.padding(start = 17.dp, bottom = 4.dp),
            style = header2
        )
        ContainerCard {
            TextField(
                value = if(options.isNotEmpty()) { options[selected] } else { hint },
                onValueChange = {},
                readOnly = true,
                textStyle = body1,
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { coordinates ->
                        //This value is used to assign to the DropDown the same width
                        textfieldSize.value = coordinates.size.toSize()
                    },
                trailingIcon = { ArrowIconContent(expanded)() },
                isError = isError,
                colors = TextFieldDefaults.colors(
                    focusedTextColor = if(selected == 0) lightGray else black,
                    unfocusedTextColor = if(selected == 0) lightGray else black,
                    focusedContainerColor = Color.White,
                    unfocusedContainerColor = Color.White,
                    errorContainerColor = Color.White,
                    unfocusedIndicatorColor = Color.White
                )
            )
        }

        // The option card is in the column only while expanded is true, growing downward and
        // fading in. It sits below the field and pushes later content down rather than floating
        // over it.
        AnimatedVisibility(
            visible = expanded.value,
            enter = expandVertically() + fadeIn(),
            exit = shrinkVertically() + fadeOut()
        ) {
            // The width converts the measured field width from pixels to dp with the current
            // density, e.g. 720 px at density 2.0 gives 360 dp. Height is fixed at 300 dp, and
            // because padding comes after height in the chain, the 2 dp top gap is taken from
            // inside that height.
            Card(
                modifier = modifier
                    .width(with(LocalDensity.current){textfieldSize.value.width.toDp()})
                    .height(300.dp)
                    .padding(top = 2.dp),
                content = { OptionsCardContent(options, onSelected, expanded)(this) }
            )
        }
    }
}

/**
 * Here the caller's modifier applies to the whole anchor box, and the default text style turns
 * gray when options is empty. While enable is false, expand requests are ignored, so the list
 * cannot be opened.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CayinDropDownMenu(
    modifier: Modifier = Modifier,
    enable: Boolean = true,
    hint: String = "",
    options: List<String>,
    optionsIcon: List<Int> = listOf(),
    selected: Int = 0,
    textStyle: TextStyle = if (options.isNotEmpty()) body1 else body1.copy(color = gray),
    onSelected: (Int) -> Unit
) {

    val expanded = remember { mutableStateOf(false) }

    // Seeded with 100 by 100 pixels rather than zero, so before measurement the menu is 100 px
    // wide, e.g. 50 dp at density 2.0.
    val textfieldSize = remember { mutableStateOf(Size(100f, 100f)) }

    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = remember(enable){
            {
                if (enable) {
                    expanded.value = !expanded.value
                }
            }
        },
        modifier = modifier
    ) {
        ContainerCard(content = { CayinDropDownTextField(optionsIcon, this, textfieldSize, options, selected, hint, enable, textStyle, expanded)() })
        // Outside taps and back presses close the menu even when disabled, since onDismissRequest
        // does not check enable.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier
                .width(with(LocalDensity.current){textfieldSize.value.width.toDp()})
                .background(white),
            content = { CayinDropdownItems(options, optionsIcon, enable, onSelected, expanded)(this) }
        )
    }
}

/**
 * Same flow as CayinDropDownMenu but over GroupOption entries; optionsIcon is passed only to the
 * menu content, not to the field.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupDropDownMenu(
    modifier: Modifier = Modifier,
    enable: Boolean = true,
    hint: String = "",
    options: List<GroupOption>,
    optionsIcon: List<Int> = listOf(),
    selected: Int = 0,
    textStyle: TextStyle = if (options.isNotEmpty()) body1 else body1.copy(color = gray),
    onSelected: (Int) -> Unit
) {
    val expanded = remember { mutableStateOf(false) }

    val textfieldSize = remember { mutableStateOf(Size(100f, 100f)) }

    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = remember(enable){
            {
                if (enable) {
                    expanded.value = !expanded.value
                }
            }
        },
        modifier = modifier
    ) {
        ContainerCard(content = { GroupDropDownField(this, textfieldSize, options, selected, hint, enable, textStyle, expanded)() })
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            modifier = Modifier
                .width(with(LocalDensity.current){textfieldSize.value.width.toDp()})
                .background(white),
            content = { GroupMenuContent(options, optionsIcon, onSelected, expanded)(this) }
        )
    }
}

/**
 * Column of menu rows; labels and actions are matched by position, and any pick closes the menu.
 */
@Composable
fun MyDropdownMenu(
    modifier: Modifier = Modifier,
    items: List<String>,
    onHide: () -> Unit,
    actions: List<() -> Unit>
) {
    Card(modifier = modifier) {
        // actions needs at least as many entries as items, because each row looks up its action by
        // its own position; onHide runs before that action.
        items.forEachIndexed { index, item ->
            TextButton(onClick = { onHide(); actions[index]() }, modifier = Modifier.fillMaxWidth()) {
                Text(text = item, style = body1, color = black)
            }
        }
    }
}
