/*
 * Builds the CMS account screen: a scaffold of account cards, a bottom sheet for adding a CMS, a
 * confirmation dialog for removing an account, and a password dialog for when a token has expired.
 * CmsAccountScreen holds three pieces of local state: delete mode, the dialog flag and the chosen
 * card id. It passes them as MutableState objects to the helper actions and builders, so every
 * part reads and writes the same values. Data comes in from the view model as collected state.
 * Changes go back through view model calls launched on a main-thread coroutine scope.
 * finishDeleteDialog puts the removal dialog back in its starting state, and disconnect decides
 * whether a card offers a reload button.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.DeviceIconAndBackground
import com.bradaza.assistant.kotlin.data.entity.cms.AccountCardInfo
import com.bradaza.assistant.kotlin.ui.component.CMSIcon
import com.bradaza.assistant.kotlin.ui.component.CayinIconButton
import com.bradaza.assistant.kotlin.ui.component.ConnectedText
import com.bradaza.assistant.kotlin.ui.component.ContainerCard
import com.bradaza.assistant.kotlin.ui.screen.AddCMSScreen
import com.bradaza.assistant.kotlin.ui.theme.colorGray
import com.bradaza.assistant.kotlin.ui.theme.header2
import com.bradaza.assistant.kotlin.ui.theme.paragraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AccountViewModel
import unnamed.BackNavElement
import unnamed.DefaultBackHandler
import unnamed.modalBackNavElement

/**
 * Hosts the whole account screen. The back handler, the add sheet and both dialogs share one
 * coroutine scope and one sheet state, so hiding the sheet from the add screen or from back
 * navigation acts on the same sheet. showAddButton goes to the floating button builder,
 * loginSuccess is passed to the sheet's success action, and refresh and back go to the content
 * builder along with the view model.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
fun CmsAccountScreen(
    accountVM: AccountViewModel,
    showAddButton: Boolean,
    loginSuccess: () -> Unit,
    refresh: () -> Unit,
    back: () -> Unit
) {
    // Delete mode: while true, cards show a delete icon and tapping a card does not switch
    // account.
    val onDelete = remember { mutableStateOf(false) }
    val logoutDialog = remember { mutableStateOf(false) }
    // Id of the card chosen for removal; -1 means none, the value finishDeleteDialog restores.
    val onCLickId = remember { mutableStateOf(-1) }
    // LiveData values are set after the login's suspensions: resume on the main thread
    val coroutineScope = rememberCoroutineScope { Dispatchers.Main }
    // Starts hidden; with skipHalfExpanded the sheet opens straight to full height and never stops
    // halfway.
    val sheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )

    // Back-navigation element bound to the sheet state, combined with onBack when the back handler
    // is registered.
    val element = modalBackNavElement(sheetState, coroutineScope)

    // Keyed on onDelete and back, so the lambda is rebuilt only when the back callback changes.
    // Leaving delete mode before calling back means the screen does not stay in delete mode if it
    // remains in composition.
    val onBack = remember(onDelete, back) {
        {
            Log.d("BACK", "account: back")
            onDelete.value = false
            back.invoke()
        }
    }

    DefaultBackHandler(BackNavElement.default(element, onBack))

    // collectAsState is called without an initial value, so each source is a StateFlow and its
    // current value is shown on the first frame; later values recompose only the readers.
    val cards = accountVM.accountCards.collectAsState()
    val isLoading = accountVM.loading.collectAsState()
    val selectAccountId = accountVM.selectAccountId.collectAsState()
    val tokenExpireDialog = accountVM.tokenExpireDialog.collectAsState()

    val context = LocalContext.current

    // registerFail delivers one-shot events: getContentIfNotHandled hands each message out at most
    // once, so a resent event does not show the same toast twice. Observed once while the screen is
    // in composition, and removed when it leaves.
    val owner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner: if the owner changes, the old observers are removed and a new
    // one is added for the new owner.
    DisposableEffect(owner) {
        accountVM.registerFail.observe(owner) { event ->
            event.getContentIfNotHandled()?.let {
                Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            }
        }
        // removeObservers drops every observer this owner has on registerFail, not only the one
        // added above.
        onDispose { accountVM.registerFail.removeObservers(owner) }
    }

    // Removal confirmation. Tapping outside resets through finishDeleteDialog, which clears the
    // chosen id and closes the dialog.
    if (logoutDialog.value) {
        AlertDialog(
            onDismissRequest = remember(onCLickId, logoutDialog) {
                {
                    finishDeleteDialog(onCLickId, logoutDialog)
                }
            },
            confirmButton = {
                TextButton(
                    onClick = ConfirmLogoutAction(
                        coroutineScope,
                        logoutDialog,
                        accountVM,
                        onCLickId,
                        cards,
                        onDelete
                    )
                ) {
                    Text(text = stringResource(R.string.dialog_keep))
                }
            },
            dismissButton = {
                TextButton(
                    onClick = remember(onCLickId, logoutDialog) {
                        FinishDeleteDialogAction(onCLickId, logoutDialog)
                    }
                ) {
                    Text(text = stringResource(R.string.dialog_cancel))
                }
            },
            title = { Text(text = stringResource(id = R.string.dialog_delete_title)) },
            text = { Text(text = stringResource(id = R.string.account_delete_text)) }
        )
    }

    // Shown while the view model's token-expiry flag is true. Closing only clears that flag. OK
    // hands the typed password to setAccountToken together with the selected account id, in a
    // coroutine on the main-thread scope.
    if (tokenExpireDialog.value) {
        GetTokenDialog(closeDialog = { accountVM.setDialog(false) }, onOkClick = {
            coroutineScope.launch {
                setAccountToken(accountVM, selectAccountId, it)
            }
        })
    }

    // The add screen lives in the sheet. Its back action hides the sheet, and a successful login
    // hides the sheet and notifies loginSuccess.
    ModalBottomSheetLayout(
        sheetContent = {
            AddCMSScreen(
                back = HideSheetAction(coroutineScope, sheetState),
                loginSuccess = HideSheetAndNotifyAction(coroutineScope, sheetState, loginSuccess)
            )
        },
        sheetState = sheetState,
    ) {

        // The top bar and the floating button each build a helper object and invoke it at once
        // inside their slot. The top bar and the content receive the same onDelete state, so
        // delete mode set by one is seen by the other.
        Scaffold(
            topBar = { AccountTopBarContent(onDelete, back, 0, cards)() },
            floatingActionButton = {
                AddButtonVisibility(
                    showAddButton,
                    onDelete,
                    coroutineScope,
                    sheetState
                )()
            },
            content = accountScreenContent(rememberAccountScreenContent(
                isLoading,
                cards,
                onCLickId,
                logoutDialog,
                onDelete,
                coroutineScope,
                refresh,
                back,
                accountVM
            ))
        )
    }
}

/**
 * Returns the removal dialog to idle: no chosen card (-1) and the dialog hidden, the same values
 * the screen starts with.
 */
fun finishDeleteDialog(
    onCLickId: MutableState<Int>,
    logoutDialog: MutableState<Boolean>
) {
    onCLickId.value = -1
    logoutDialog.value = false
}

/**
 * Asks for the account password after a token expires. Input is cut to 16 characters as it is
 * typed and is masked by PasswordVisualTransformation. The title's layout modifier writes its
 * measured width into textWidth, and the field reads that width. The field therefore starts at
 * 0.dp and takes the title's width once the title has been measured.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GetTokenDialog(closeDialog: () -> Unit, onOkClick: (String) -> Unit) {
    // Lives only while the dialog is in composition, so reopening the dialog starts with an empty
    // password.
    val password = remember { mutableStateOf("") }
    val textWidth = remember { mutableStateOf(0.dp) }
    // Maximum password length; for example, a pasted 20-character string keeps only its first 16
    // characters.
    val accountPasswordLimit = 16

    AlertDialog(
        onDismissRequest = remember(closeDialog) { { closeDialog() } },
        confirmButton = {
            TextButton(onClick = remember(onOkClick, password, closeDialog) {
                getTokenDialogOkAction(
                    onOkClick,
                    closeDialog,
                    password
                )
            }) {
                Text(text = stringResource(id = R.string.dialog_ok))
            }
        },
        dismissButton = {
            TextButton(onClick = remember(closeDialog) { getTokenDialogCancelAction(closeDialog) }) {
                Text(text = stringResource(id = R.string.dialog_cancel))
            }
        },
        title = {

            Text(
                text = stringResource(id = R.string.dialog_enter_password),
                modifier = Modifier.layout(
                    remember(textWidth) {
                        // Keyed on the state object, so one measure block is created and keeps
                        // writing into the same textWidth across recompositions.
                        textWidthMeasure(textWidth)
                    }
                ),
                style = header2
            )
        },
        text = {
            TextField(
                value = password.value,
                onValueChange = remember(password, accountPasswordLimit) {
                    // Keyed on the state object and limit, so the same change handler is reused
                    // while both stay the same.
                    passwordChangeAction(accountPasswordLimit, password)
                },
                modifier = Modifier.width(width = textWidth.value),
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Next,
                ),
            )
        }
    )
}

/**
 * One account card: server icon, title, connection counts and address. The button at the right of
 * the title depends on the mode. In delete mode it is a delete button. Otherwise it is a reload
 * button, shown only when disconnect reports a failed server type, and nothing for any other type.
 * Tapping the card switches account only outside delete mode.
 */
@Composable
fun AccountCard(
    modifier: Modifier = Modifier,
    title: String,
    connected: Int,
    disConnected: Int,
    ip: String = "",
    serverType: DeviceIconAndBackground = DeviceIconAndBackground.AllPlayer,
    switchAccount: () -> Unit,
    deleteAccount: () -> Unit,
    reloadAccount: () -> Unit,
    onDelete: Boolean
) {
    ContainerCard(
        modifier,
        onClick = remember(onDelete, switchAccount) {
            {
                // Tap is ignored in delete mode, so removing an account cannot also switch to it.
                if (!onDelete) {
                    switchAccount.invoke()
                }
            }
        }
    ) {
        Row(
            modifier = Modifier.padding(start = 10.dp, end = 10.dp, top = 8.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CMSIcon(
                converColor = serverType.background,
                iconSrc = serverType.icon
            )

            // Padding on an empty spacer gives a 12dp gap between the icon and the text column.
            Spacer(modifier = Modifier.padding(start = 12.dp))
            Column(
                modifier = modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = title, style = header2)
                    // Weighted spacer pushes the action button to the right end of the title row.
                    Spacer(Modifier.weight(1f))
                    // Delete mode is checked first: a failed account in delete mode shows only the
                    // delete button, not reload.
                    if (onDelete) {
                        CayinIconButton(
                            onClick = remember(deleteAccount) { DeleteAccountAction(deleteAccount) }
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_delete_water),
                                contentDescription = null,
                                modifier = Modifier.scale(0.6f),
                                tint = Color.Black
                            )
                        }

                    } else if (disconnect(serverType)) {
                        CayinIconButton(
                            onClick = remember(reloadAccount) { ReloadAccountAction(reloadAccount) }
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_reload),
                                contentDescription = null,
                                modifier = Modifier.scale(0.6f),
                                tint = Color.Black
                            )
                        }
                    }
                }

                ConnectedText(
                    connected = connected,
                    disConnected = disConnected
                )
            }
        }

        // Address sits below the main row on a single line, ending in an ellipsis when it is wider
        // than the card.
        Text(
            text = ip,
            modifier = Modifier.padding(
                start = 10.dp,
                end = 10.dp,
                top = 2.dp,
                bottom = 8.dp
            ),
            color = colorGray,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = paragraph
        )
    }
}

/** Turns the password field's edits into the typed text, cut to limit characters. */
private fun passwordChangeAction(limit: Int, password: MutableState<String>): (String) -> Unit =
    { password.value = it.take(limit) }

/** Measures the dialog title and records its width, so the password field below matches it. */
private fun textWidthMeasure(textWidth: MutableState<Dp>): MeasureScope.(Measurable, Constraints) -> MeasureResult =
    { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        textWidth.value = placeable.width.toDp()
        layout(placeable.width, placeable.height) { placeable.placeRelative(0, 0) }
    }

// Small state setters and getters shared by the sheet's handler classes.
fun setOnDeleteState(onDelete: MutableState<Boolean>, value: Boolean) { onDelete.value = value }
fun setLogoutDialogState(logoutDialog: MutableState<Boolean>, value: Boolean) { logoutDialog.value = value }
fun setClickId(onClickId: MutableState<Int>, value: Int) { onClickId.value = value }
/**
 * Gives -1 while no card has been chosen for removal.
 */
fun selectedClickId(onClickId: MutableState<Int>): Int = onClickId.value
/**
 * Reads the current card list from the collected state at the moment of the call.
 */
fun cardsOf(cards: State<List<AccountCardInfo>>): List<AccountCardInfo> = cards.value

// True for the server types that mark a failed CMS connection.
fun disconnect(serverType: DeviceIconAndBackground): Boolean =
    (serverType == DeviceIconAndBackground.MainCMSFail
            || serverType == DeviceIconAndBackground.BackupCMSFail
            || serverType == DeviceIconAndBackground.SiteCMSFail)
