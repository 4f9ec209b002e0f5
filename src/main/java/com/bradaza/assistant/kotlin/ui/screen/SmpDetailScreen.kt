/*
 * Shows one SMP player's details: a top bar with the host name and an options menu, a screenshot
 * card, and a list of labelled properties. SmpDetailScreen loads the player through SmpPlayerVM
 * using the MAC it receives. It then reads the view model's smp and rebootAccessible flows and its
 * isLoading and reboot LiveData. Each new smp value recomposes the bar, the menu entries,
 * ImageBlock and InfoList from the same SmpSeEntity. ImageBox builds each screenshot URL from
 * Graph's base URL and the current account token, and Coil loads it asynchronously.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.util.Log
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.entity.smp.SmpSeEntity
import com.bradaza.assistant.kotlin.ui.component.CayinIconButton
import com.bradaza.assistant.kotlin.ui.component.CayinTopAppBar
import com.bradaza.assistant.kotlin.ui.component.MyProgressBar
import com.bradaza.assistant.kotlin.ui.theme.body2
import com.bradaza.assistant.kotlin.ui.theme.colorBlack
import com.bradaza.assistant.kotlin.ui.theme.colorGray
import com.bradaza.assistant.kotlin.ui.theme.colorLightBlue
import com.bradaza.assistant.kotlin.ui.theme.colorWhite
import com.bradaza.assistant.kotlin.ui.theme.header2
import com.bradaza.assistant.kotlin.viewModel.ver2.SmpPlayerVM
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import unnamed.BackNavElement
import unnamed.DefaultBackHandler
import unnamed.modalBackNavElement

/**
 * back is used by both the top bar and the system back handler. mac is the key for loading and is
 * also handed to the reboot action and the overlay button.
 */
@Composable
fun SmpDetailScreen(
    vm: SmpPlayerVM = viewModel(),
    back: () -> Unit,
    mac: String?,
) {
    // Keyed on mac, so the load reruns only when a different MAC arrives, not on every
    // recomposition. A null MAC skips the call, and the screen renders whatever smp the view model
    // already holds.
    LaunchedEffect(key1 = mac) {
        if (mac != null) {
            vm.setSmpData(mac)
        }
    }
    // This open flag is shared: the dropdown, SmpDetailMenuButton, the reboot action and the
    // overlay reboot button all receive it.
    val menuVisible = remember { mutableStateOf(false) }
    // The State objects are kept alongside the delegated values because SmpDetailMenuButton takes
    // the State itself rather than a read value.
    val smpDataState = vm.smp.collectAsState()
    val smpData by smpDataState
    val rebootAccessibleState = vm.rebootAccessible.collectAsState()
    val rebootAccessible by rebootAccessibleState
    // observeAsState yields null until the LiveData has a value, so the visibility check below
    // tests loading == true rather than loading.
    val loading by vm.isLoading.observeAsState()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so the observer is added once per owner. onDispose removes
    // every observer on reboot tied to that owner, which stops the toasts once this composable
    // leaves.
    DisposableEffect(lifecycleOwner) {
        vm.reboot.observe(lifecycleOwner, Observer {
            // The content is an Int string resource id. Only a non-null result from
            // getContentIfNotHandled is logged and shown as a short toast.
            it.getContentIfNotHandled()?.run {
                Log.d("Reboot", "SmpScreen: ${context.getString(this)}")
                Toast.makeText(context, context.getString(this), Toast.LENGTH_SHORT).show()
            }
        })
        onDispose { vm.reboot.removeObservers(lifecycleOwner) }
    }
    val coroutineScope = rememberCoroutineScope()
    // Starts Hidden and, with skipHalfExpanded, has no half-expanded stop. It goes with the
    // coroutine scope to modalBackNavElement for back handling.
    val state = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )
    // The fallback lambda logs and then calls back, the same callback the top bar receives through
    // SmpDetailMenuBack.
    DefaultBackHandler(BackNavElement.default(modalBackNavElement(state, coroutineScope)) {
        Log.d("BACK", "SmpDetail: back")
        back()
    })
    Scaffold(
        topBar = {
            CayinTopAppBar(
                back = SmpDetailMenuBack(back),
                title = smpData.hostName,
                right = {
                    SmpDetailMenuButton(menuVisible, smpDataState, rebootAccessibleState) {
                        Icon(painter = painterResource(id = R.drawable.more), contentDescription = null)
                    }.provideMenuButton()
                    DropdownMenu(
                        expanded = menuVisible.value, onDismissRequest = {
                            menuVisible.value = false
                        }) {
                        // Screen capture and device info are always listed, but they are disabled
                        // when the entity's matching check is false. Their text colour uses the
                        // same check, so a disabled entry also reads grey.
                        DropdownMenuItem(
                            onClick = { },
                            enabled = smpData.isScreenCapture()
                        ) {
                            Text(
                                text = stringResource(id = R.string.screen_capture),
                                color = if (smpData.isScreenCapture()) colorBlack else colorGray
                            )
                        }
                        DropdownMenuItem(
                            onClick = { },
                            enabled = smpData.isDeviceInformation()
                        ) {
                            Text(
                                text = stringResource(id = R.string.device_info),
                                color = if (smpData.isDeviceInformation()) colorBlack else colorGray
                            )
                        }
                        // The reboot entry is listed only when rebootAccessible is true. Selecting
                        // it closes the menu and asks for the reboot.
                        if (rebootAccessible)
                            DropdownMenuItem(onClick = SmpDetailRebootAction(mac, vm, menuVisible)) {
                                Text(text = stringResource(id = R.string.Reboot))
                            }

                        // Web app and Wi-Fi entries are left out of the menu entirely, rather than
                        // disabled, when their checks are false.
                        if (smpData.isWebApp()) DropdownMenuItem(onClick = { }) {
                            Text(text = stringResource(id = R.string.dopays))
                        }
                        if (smpData.isWiFiInformation()) DropdownMenuItem(onClick = { }) {
                            Text(text = stringResource(id = R.string.wifi_info))
                        }
                    }
                }
            )
        }
    ) { innerPadding ->
        AnimatedVisibility(visible = loading == true, enter = fadeIn(), exit = fadeOut()) {
            // Shown only while isLoading holds true, with a fade in and fade out.
            MyProgressBar()
        }
        // A Box draws its children in order, so the overlay placed after the Column sits on top of
        // the scrolling content.
        Box(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .background(colorWhite),
            contentAlignment = Alignment.TopStart
        ) {
            val verticalScroll = rememberScrollState()
            // This column scrolls vertically, which gives its children unbounded height. That is
            // why the lazy grid inside ImageBlock must carry its own height cap.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp, vertical = 0.dp)
                    .verticalScroll(verticalScroll),
            ) {
                // screenShot is passed as screenNumber. A value of zero or below hides the whole
                // image card.
                ImageBlock(smpMac = smpData.mac, screenNumber = smpData.screenShot)
                InfoList(smpData)
            }
            AnimatedVisibility(visible = menuVisible.value, enter = fadeIn(), exit = fadeOut()) {
                // While the menu is open, this overlay button closes the menu and requests a reboot.
                // Nothing is sent when the MAC is null.
                SmpDetailRebootButton(mac, vm, menuVisible).run { Content() }
            }
        }
    }
}

/**
 * The time shown is a remembered value taken at first composition. The state is handed to
 * ImageBlockGrid and ImageBlockResetTime, the only code given it here. The pattern uses a 12-hour
 * hour field, so 14:05:09 prints as 02:05:09.
 */
@Composable
fun ImageBlock(modifier: Modifier = Modifier, smpMac: String, screenNumber: Int) {
    val dtf = DateTimeFormatter.ofPattern("hh:mm:ss")
    val time = remember {
        mutableStateOf(LocalDateTime.now())
    }
    if (screenNumber > 0) {
        Card(modifier = modifier.padding(10.dp)) {
            Column(modifier = Modifier.padding(10.dp)) {
                // Two fixed columns, capped at 320dp high so the grid can be measured inside the
                // scrolling column. Content beyond that height scrolls within the grid itself.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.sizeIn(maxHeight = 320.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // this@Column is the enclosing Column's scope. It is passed together with the
                    // screen count, the MAC and the shared time state.
                    ImageBlockGrid(screenNumber, this@Column, smpMac, time).run { provideImageBlocks() }
                }
                Row(
                    modifier = Modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The weighted spacer takes up the free width, which pushes the refresh button
                    // and the time to the end of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    CayinIconButton(
                        onClick = ImageBlockResetTime(time)
                    ) {
                        Icon(painter = painterResource(id = R.drawable.refresh), contentDescription = null)
                    }
                    Text(
                        text = time.value.format(dtf),
                        modifier = Modifier.padding(start = 2.dp),
                        style = body2
                    )
                }
            }
        }
    }

}

/**
 * Shows the off drawable when there is no MAC or no current account, since the URL needs both.
 * Otherwise the URL is the base URL, then the token, then
 * /smp/<mac>/screenshot/<index>?random=<trigger>. For MAC AA, index 1 and trigger 42, the path
 * ends /smp/AA/screenshot/1?random=42. A different trigger gives a different URL, so Coil issues a
 * new request for it.
 */
@Composable
fun ImageBox(modifier: Modifier = Modifier, smpMac: String, trigger: Long, imageIndex: Int) {
    var image: ImageRequest
    if (smpMac.isEmpty() || Graph.nowAccount.value == null) {
        Image(painterResource(id = R.drawable.off), contentDescription = null, modifier = modifier)
    } else {
        /**Trigger is appended as a random query parameter so a new picture is requested.*/
        val url =
            Graph.baseUrl() + "${Graph.nowAccount.value?.token}/smp/$smpMac/screenshot/$imageIndex?random=$trigger"
        // The log line leaves out the base URL and the token.
        Log.d("IMAGE", "Image url = /smp/$smpMac/screenshot/$imageIndex?random=$trigger")
        Box(modifier = modifier.height(140.dp), contentAlignment = Alignment.Center) {
            // Built inside the composable because LocalContext is read during composition.
            // Crossfade is off, so the loaded image replaces the placeholder at once.
            image = ImageRequest.Builder(LocalContext.current).data(url).crossfade(false).build()

            // Shows the loading drawable while the request runs and the off drawable on failure,
            // and logs the failure's stack trace. Fit keeps the whole screenshot visible inside
            // the 140dp box.
            AsyncImage(
                model = image,
                contentDescription = null,
                placeholder = painterResource(id = R.drawable.loading),
                error = painterResource(id = R.drawable.off),
                onLoading = { },
                onSuccess = { },
                onError = {
                    Log.e("Image Request", it.result.throwable.stackTraceToString())
                },
                contentScale = ContentScale.Fit
            )
        }

    }
}

/**
 * Nine rows in fixed order, each pairing a label resource with one SmpSeEntity field. Every call
 * passes info, so InfoTextRow's N/A default never applies here.
 */
@Composable
fun InfoList(smpInfo: SmpSeEntity) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
    ) {
        InfoTextRow(infoType = stringResource(R.string.model), info = smpInfo.model)
        InfoTextRow(infoType = stringResource(R.string.version), info = smpInfo.version)
        InfoTextRow(infoType = stringResource(R.string.License), info = smpInfo.licence)
        InfoTextRow(infoType = stringResource(R.string.Group_name), info = smpInfo.group)
        InfoTextRow(infoType = stringResource(R.string.Content), info = smpInfo.contentSync)
        InfoTextRow(infoType = stringResource(R.string.GPS), info = smpInfo.gps)
        InfoTextRow(infoType = stringResource(R.string.Description1), info = smpInfo.description1)
        InfoTextRow(infoType = stringResource(R.string.Description2), info = smpInfo.description2)
        InfoTextRow(infoType = stringResource(R.string.Description3), info = smpInfo.description3)
    }

}

/**
 * SpaceBetween puts the label at the start and the value at the end, and the value's text is also
 * end-aligned. Each row is at least 40dp tall but can grow for wrapped text, and a light blue
 * divider follows it. N/A appears only when a caller omits info.
 */
@Composable
fun InfoTextRow(
    modifier: Modifier = Modifier,
    infoType: String,
    info: String = "N/A",
) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 40.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = infoType, modifier = modifier, style = body2)
            Text(text = info, modifier = modifier, style = header2.copy(textAlign = TextAlign.End))
        }
        Divider(color = colorLightBlue)
    }
}
