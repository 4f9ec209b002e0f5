/*
 * Shows the details of one device picked by mac. A LaunchedEffect asks SmpViewModel to load the
 * data. The screen then reads smp as a StateFlow and isLoading and reboot as LiveData, and renders
 * an info list and an image block inside a Scaffold with a top bar. A top-bar icon sets the local
 * popupMenu flag, which shows an overlay menu whose single Reboot entry calls the view model. The
 * reboot outcome comes back through the reboot observer and appears as a toast. The icon, the
 * overlay and the menu item all share the popupMenu flag.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.util.Log
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.entity.smp.SmpSeEntity
import com.bradaza.assistant.kotlin.ui.component.MyTopAppBar
import com.bradaza.assistant.kotlin.ui.theme.AssistantTheme
import com.bradaza.assistant.kotlin.ui.theme.body2
import com.bradaza.assistant.kotlin.ui.theme.body3
import com.bradaza.assistant.kotlin.ui.theme.colorGrey1
import com.bradaza.assistant.kotlin.ui.theme.colorGrey2
import com.bradaza.assistant.kotlin.ui.theme.colorLightBlue
import com.bradaza.assistant.kotlin.ui.theme.colorWhite
import com.bradaza.assistant.kotlin.ui.theme.header2
import com.bradaza.assistant.kotlin.viewModel.SmpViewModel
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Date

/**
 * The preview wraps nothing in the theme, so it renders no screen content.
 */
@Preview
@Composable
fun PreviewSmpScreen() {
    AssistantTheme {
    }
}

/**
 * mac both selects which data to load and is the target of the reboot; when it is null nothing is
 * loaded and the Reboot item only closes the menu.
 */
@Composable
fun SmpScreen(
    smpViewModel: SmpViewModel = viewModel(),
    back: () -> Unit,
    mac: String?
) {

    // Keyed on mac, so the load runs on first composition and again only when mac changes, not on
    // every recomposition.
    LaunchedEffect(mac) {
        if (mac != null) smpViewModel.setSmpData(mac)
    }

    // True while the overlay menu is open; the icon sets it, and tapping the overlay or choosing
    // Reboot clears it.
    var popupMenu by remember { mutableStateOf(false) }
    val smpData by smpViewModel.smp.collectAsState()

    // observeAsState without an initial value yields null until the LiveData emits, which is why
    // the loading check below falls back to false.
    val isLoading by smpViewModel.isLoading.observeAsState()

    // Reboot message
    val context = LocalContext.current
    // Used as the effect key, so if the lifecycle owner changes, the old observer is removed
    // before a new one is registered.
    val owner = LocalLifecycleOwner.current
    // Observed once while the screen is in composition, and removed when it leaves;
    // getContentIfNotHandled returns the message only to the first caller, so one reboot result
    // shows a single toast.
    DisposableEffect(owner) {
        smpViewModel.reboot.observe(owner) {
            val content = it.getContentIfNotHandled()
            if (content != null) {
                Log.d("Reboot", "SmpScreen: ${context.getString(content)}")
                Toast.makeText(context, context.getString(content), Toast.LENGTH_SHORT).show()
            }
        }
        onDispose { smpViewModel.reboot.removeObservers(owner) }
    }

    // The top bar title comes from smpData.model, and the more icon fades in only when smpData is
    // non-null and Graph.nowAccount holds a non-null value.
    Scaffold(topBar = { MyTopAppBar(
            back = { back() },
            title = smpData.model,
            right = {
                AnimatedVisibility(
                    smpData != null && Graph.nowAccount.value != null,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_setting_more),
                        contentDescription = "More",
                        tint = colorWhite,
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .size(36.dp)
                            .clickable { popupMenu = true }
                    )
                }
            }
        )
    }) {
        //======= Loading animation ===========
        AnimatedVisibility(
            visible = isLoading ?: false,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Visible only while isLoading is true; a null loading value counts as not loading.
            LinearProgressIndicator(
                modifier = Modifier
                    .fillMaxWidth()
            )
        }

        // padding(it) applies the Scaffold's inner padding so content starts below the top bar;
        // the overlay is declared after the list in this Box, so it draws on top of it.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .background(color = colorWhite)
        ) {
            //===================Content=======================
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp, vertical = 0.dp),
            ) {
                // All content sits in a single lazy item, and nothing is shown until smpData is
                // non-null.
                smpData?.let { mSmpData ->
                    item {
                        Divider(color = colorGrey2)
                        InfoList(smpInfo = mSmpData)
                        Divider(color = colorGrey2, thickness = 8.dp)
                        // A null mac reaches ImageBlock as an empty string, and screenNumber is
                        // taken from the loaded screenShot value.
                        ImageBlock(smpMac = mac ?: "", screenNumber = mSmpData.screenShot)
                    }
                }
            }

            //================ Overlay block ===============================
            AnimatedVisibility(
                visible = popupMenu,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // This full-size clickable layer catches a tap anywhere over the screen and closes
                // the menu; its Column is aligned to the top end and shifted down 70dp so the menu
                // sits under the icon.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 20.dp, vertical = 0.dp)
                        .clickable(enabled = popupMenu) {
                            popupMenu = false
                        },
                    contentAlignment = Alignment.TopEnd
                ) {
                    Column(
                        modifier = Modifier
                            .width(160.dp)
                            .offset(y = 70.dp)
                            .background(
                                color = colorGrey1,
                                shape = RoundedCornerShape(2.dp)
                            )
                            .padding(8.dp)
                    ) {
                        // Taps on this item go to its own clickable rather than to the dismissing
                        // layer behind it.
                        Text(text = "Reboot",
                            style = body3,
                            color = colorWhite,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(8.dp)
                                .clickable {
                                    // The reboot request is sent only when mac is non-null, but
                                    // the menu closes either way; the result is shown by the
                                    // reboot observer registered above.
                                    if (mac != null) smpViewModel.reboot(smpMac = mac)
                                    popupMenu = false
                                })
                    }
                }
            }
        }
    }
}
