/*
 * Renders the add-server form and wires it to a LoginViewModel. Each field reads its value and
 * error flag from the model's LiveData and writes edits back through factory functions such as
 * CmsIpChanged, so the screen itself keeps no form state. Pressing Add runs
 * CheckNetworkAndSetAccount on a main-thread coroutine scope. Meanwhile, the model's isLoading and
 * isButtonClickable drive the progress dialog and the button's enabled state. Outcomes come back
 * as one-shot events on registerFail and registerSuccess, which are shown as an alert or passed to
 * loginSuccess. The top bar's back action goes through ResetAndBack rather than calling back
 * directly.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.app.AlertDialog
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.HttpChannel
import com.bradaza.assistant.kotlin.ui.component.AssistantButton
import com.bradaza.assistant.kotlin.ui.component.CayinDropDownMenu
import com.bradaza.assistant.kotlin.ui.component.CayinLoginTextField
import com.bradaza.assistant.kotlin.ui.component.MyTopAppBar
import com.bradaza.assistant.kotlin.ui.theme.header2
import com.bradaza.assistant.kotlin.viewModel.ver1.LoginViewModel
import kotlinx.coroutines.Dispatchers

/**
 * Form for adding a CMS server: fields are two-way bound to LoginViewModel LiveData, and the Add
 * button hands validation and the connection test to setAccount (CheckNetworkAndSetAccount).
 */
@Composable
fun AddCMSScreen(back: () -> Unit, model: LoginViewModel = viewModel(), loginSuccess: () -> Unit) {
    // Until each LiveData holds a value, the initial given here is shown: empty text, no error
    // flag, and port "80".
    val cms by model.cmsIP.observeAsState("")
    val cmsError by model.cmsError.observeAsState(false)
    val port by model.port.observeAsState("80")
    val portError by model.portError.observeAsState(false)
    val username by model.username.observeAsState("")
    val usernameError by model.usernameError.observeAsState(false)
    val password by model.password.observeAsState("")
    val passwordError by model.passwordError.observeAsState(false)
    // No initial value is given, so protocol is null until the model sets one; the dropdown below
    // then falls back to index 0.
    val protocol by model.httpChannel.observeAsState()

    // LiveData values are set after the login's suspensions: resume on the main thread
    val coroutineScope = rememberCoroutineScope { Dispatchers.Main }
    // Used both to build the failure AlertDialog and by the Add button's handler.
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    // Observed once while the screen is in composition, and removed when it leaves;
    // getContentIfNotHandled keeps a single event from showing more than one dialog or
    // firing loginSuccess more than once.
    DisposableEffect(owner) {
        // The message carried by the event is shown in a platform AlertDialog built on the
        // composition's context.
        model.registerFail.observe(owner) { event ->
            event.getContentIfNotHandled()?.let {
                val dialog = AlertDialog.Builder(context)
                dialog.setMessage(it)
                dialog.show()
            }
        }
        // Success is delivered as a one-shot event, so navigation through loginSuccess happens once
        // per registration.
        model.registerSuccess.observe(owner) { event ->
            event.getContentIfNotHandled()?.let {
                loginSuccess()
            }
        }
        // removeObservers drops every observer tied to this owner on these two LiveData. If the
        // effect restarts with a new owner, the old owner's observers no longer fire.
        onDispose {
            model.registerFail.removeObservers(owner)
            model.registerSuccess.removeObservers(owner)
        }
    }

    // Null before the model first sets it, and treated as false below, so no spinner shows at
    // start.
    val isLoading by model.isLoading.observeAsState()
    // Starts true so Add is enabled before the model publishes a value.
    val isButtonClickable by model.isButtonClickable.observeAsState(true)

    Scaffold(
            topBar = {
                MyTopAppBar(back = ResetAndBack(model, back), title = stringResource(R.string.Login_title))
            }
    ) { contentPadding ->
        AnimatedVisibility(visible = isLoading ?: false,
                           enter = fadeIn(), exit = fadeOut()) {
            // The empty dismiss handler ignores back presses and outside taps, so the spinner
            // stays up until isLoading turns false.
            Dialog(onDismissRequest = {}) {
                CircularProgressIndicator()
            }
        }
        Column(modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 15.dp, vertical = 0.dp), verticalArrangement = Arrangement.spacedBy(14.dp),
               horizontalAlignment = Alignment.Start) {

            // Options follow HttpChannel declaration order, so the selected index is the enum
            // ordinal; for example, with the second constant selected, index 1 is highlighted. The
            // Scaffold's content padding is applied only to this first child.
            CayinDropDownMenu(modifier = Modifier.padding(contentPadding),
                              options = HttpChannel.values().map { it.name },
                              selected = protocol?.ordinal ?: 0,
                              textStyle = header2,
                              onSelected = HttpChannelChanged(model))
            CayinLoginTextField(title = stringResource(R.string.CMS),
                                value = cms,
                                onValueChange = CmsIpChanged(model, 255),
                                isError = cmsError,
                                errorMessage = stringResource(R.string.ipEmpty),
                                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Uri,
                                                                               imeAction = ImeAction.Next))

            // The field works on text, so the port is passed to and from the model as a string.
            CayinLoginTextField(title = stringResource(R.string.port),
                                value = port,
                                onValueChange = PortChanged(5, model),
                                isError = portError,
                                errorMessage = stringResource(R.string.portEmpty),
                                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Decimal,
                                                                               imeAction = ImeAction.Next))

            CayinLoginTextField(title = stringResource(R.string.Username),
                                value = username,
                                onValueChange = UsernameChanged(model, 16),
                                isError = usernameError,
                                errorMessage = stringResource(R.string.nameEmpty),
                                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Password,
                                                                               imeAction = ImeAction.Next))

            // Only the display is masked; the value bound to the model is the text as typed.
            CayinLoginTextField(title = stringResource(R.string.Password),
                                value = password,
                                onValueChange = PasswordChanged(model, 16),
                                isError = passwordError,
                                errorMessage = stringResource(R.string.passwordEmpty),
                                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Password,
                                                                               imeAction = ImeAction.Next),
                                visualTransformation = PasswordVisualTransformation())
            // enabled also falls back to true if the LiveData holds null.
            AssistantButton(
                    modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp), text = stringResource(R.string.Add),
                    onClick = CheckNetworkAndSetAccount(context, coroutineScope, model),
                    enabled = isButtonClickable ?: true)
        }
    }
}
