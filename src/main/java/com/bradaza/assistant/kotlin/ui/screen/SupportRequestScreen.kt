/*
 * Renders the technical support request form, whose state lives entirely in SupportViewModel: each
 * field reads a LiveData through observeAsState and writes every edit straight back to that
 * LiveData. Error flags from the view model mark fields, Send calls send(context), and isLoading
 * both disables Send and lays a Loading overlay over the form. The outcome comes back as one-shot
 * events on registerSuccess and registerFail, which show a Toast and, on success only, leave
 * through back. Taps on the title bar go to DevTransfer.tapTimes, and when it returns true the
 * announcements are reloaded and the developer state is reported.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.DevTransfer
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.ui.component.AssistantButton
import com.bradaza.assistant.kotlin.ui.component.Loading
import com.bradaza.assistant.kotlin.ui.component.MyTopAppBar
import com.bradaza.assistant.kotlin.ui.component.SupportDropDownMenu
import com.bradaza.assistant.kotlin.ui.component.SupportTextField
import com.bradaza.assistant.kotlin.ui.component.TextCheckBox
import com.bradaza.assistant.kotlin.viewModel.AnnouncementViewModel
import com.bradaza.assistant.kotlin.viewModel.SupportViewModel
import java.util.Locale

/**
 * 技術支援申請表：填寫後以 e-mail 送出 (SupportViewModel.send)
 */
@Composable
fun SupportScreen(
    supportViewModel: SupportViewModel,
    announcementViewModel: AnnouncementViewModel,
    back: () -> Unit
) {
    // The context serves the Toasts, the resource lookups in the observers and the send call.
    val context = LocalContext.current
    // The owner is both the observers' lifecycle and the DisposableEffect key, so a new owner
    // removes the old observers and registers fresh ones.
    val owner = LocalLifecycleOwner.current

    // Each observeAsState gives its default until the LiveData holds a value, and the screen
    // recomposes on every later change.
    val name by supportViewModel.name.observeAsState("")
    val company by supportViewModel.company.observeAsState("")
    val email by supportViewModel.email.observeAsState("")
    val phone by supportViewModel.phone.observeAsState("")
    val distributor by supportViewModel.distributor.observeAsState("")
    val productType by supportViewModel.productType.observeAsState("")
    val productNo by supportViewModel.productNo.observeAsState("")
    val model by supportViewModel.model.observeAsState("")
    val version by supportViewModel.version.observeAsState("")
    val description by supportViewModel.description.observeAsState("")
    // The Boolean defaults are false, so no field shows an error before the view model sets a
    // flag, which send does in the visible flow.
    val acceptPrivacy by supportViewModel.acceptPrivacy.observeAsState(false)
    val nameError by supportViewModel.nameError.observeAsState(false)
    val emailError by supportViewModel.emailError.observeAsState(false)
    val countryError by supportViewModel.countryError.observeAsState(false)
    val distributorError by supportViewModel.distributorError.observeAsState(false)
    val productNoError by supportViewModel.productNoError.observeAsState(false)
    val acceptPrivacyError by supportViewModel.acceptPrivacyError.observeAsState(false)
    val isLoading by supportViewModel.isLoading.observeAsState(false)

    // 國家選單：第一項是提示
    val countries = remember {
        // Index 0 is the prompt, and the rest are the default locale's display names of every ISO
        // country code, sorted alphabetically. The list is built once per composition through
        // remember.
        listOf("Select") + Locale.getISOCountries().map { Locale("", it).displayCountry }.sorted()
    }
    // This holds only the index shown by the dropdown; the chosen name goes to
    // supportViewModel.country. The index starts at 0, so the prompt is shown.
    val countrySelected = remember { mutableStateOf(0) }

    // Observed once while the screen is in composition, and removed when it leaves;
    // getContentIfNotHandled shows each result once.
    DisposableEffect(owner) {
        // The success event carries a string resource id, which is shown as a Toast before back()
        // closes the screen.
        supportViewModel.registerSuccess.observe(owner) { event ->
            event.getContentIfNotHandled()?.let {
                Toast.makeText(context, context.getString(it), Toast.LENGTH_SHORT).show()
                back()
            }
        }
        // A failure only shows a Toast, and the form stays filled so the user can correct it and
        // send again.
        supportViewModel.registerFail.observe(owner) { event ->
            event.getContentIfNotHandled()?.let {
                Toast.makeText(context, context.getString(it), Toast.LENGTH_SHORT).show()
            }
        }
        // removeObservers(owner) drops every observer this owner has on these two LiveData, not
        // only the two added above.
        onDispose {
            supportViewModel.registerSuccess.removeObservers(owner)
            supportViewModel.registerFail.removeObservers(owner)
        }
    }

    Scaffold(
        topBar = {
            MyTopAppBar(
                // 連點標題切換開發者模式 (收件者與公告來源隨之改變)
                modifier = Modifier.clickable {
                    // A mode change is acted on only when tapTimes returns true. The Toast then
                    // reads Graph.isDev() after the change.
                    if (DevTransfer.tapTimes(context)) {
                        announcementViewModel.updateAnnounceAsync()
                        Toast.makeText(
                            context,
                            if (Graph.isDev()) "developer mode ON" else "developer mode OFF",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                },
                title = stringResource(R.string.support),
                textColor = if (Graph.isDev()) Color.Red else Color.Unspecified,
                back = { back() }
            )
        }
    ) { padding ->
        Box(modifier = Modifier.padding(padding).fillMaxSize()) {
            // The form scrolls vertically, so the fields below the screen's height stay reachable.
            // The view model test scrolls to them before typing.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Every onValueChange assigns the LiveData value directly. The observeAsState
                // above then feeds the new text back, so the field shows whatever the view model
                // holds.
                SupportTextField(title = "Name *", value = name,
                    onValueChange = { supportViewModel.name.value = it }, isError = nameError)
                SupportTextField(title = "Company", value = company,
                    onValueChange = { supportViewModel.company.value = it })
                SupportTextField(title = "Email *", value = email,
                    onValueChange = { supportViewModel.email.value = it }, isError = emailError)
                SupportTextField(title = "Phone", value = phone,
                    onValueChange = { supportViewModel.phone.value = it })
                // Choosing index 0 stores an empty country, so the prompt is never sent as a
                // country. Any other index stores its display name; for example, index 1 stores
                // the first name in alphabetical order.
                SupportDropDownMenu(title = "Country *", isError = countryError,
                    selected = countrySelected.value, options = countries,
                    onSelected = {
                        countrySelected.value = it
                        supportViewModel.country.value = if (it == 0) "" else countries[it]
                    })
                SupportTextField(title = "Distributor *", value = distributor,
                    onValueChange = { supportViewModel.distributor.value = it }, isError = distributorError)
                SupportTextField(title = "Product No *", value = productNo,
                    onValueChange = { supportViewModel.productNo.value = it }, isError = productNoError)
                SupportTextField(title = "Product type", value = productType,
                    onValueChange = { supportViewModel.productType.value = it })
                SupportTextField(title = stringResource(R.string.model), value = model,
                    onValueChange = { supportViewModel.model.value = it })
                SupportTextField(title = stringResource(R.string.version), value = version,
                    onValueChange = { supportViewModel.version.value = it })
                SupportTextField(title = stringResource(R.string.Description), value = description,
                    onValueChange = { supportViewModel.description.value = it })
                // While acceptPrivacyError is set, " *" is appended to the label. The box does not
                // set the value itself: each tap calls changeAcceptState.
                TextCheckBox(
                    text = stringResource(R.string.about_privacy_policy) + if (acceptPrivacyError) " *" else "",
                    isCheck = acceptPrivacy
                ) { supportViewModel.changeAcceptState() }
                // Send is disabled while isLoading is true, so a second request cannot start while
                // one is in progress.
                AssistantButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = "Send",
                    enabled = isLoading != true
                ) { supportViewModel.send(context) }
            }
            // The overlay comes after the Column inside the Box, so it is drawn on top of the form
            // and covers it.
            if (isLoading == true) {
                Loading(modifier = Modifier.fillMaxSize())
            }
        }
    }
}
