/*
 * Shows the announcement list, marks items as read and sends each tapped item to a screen chosen
 * by its type, or to the browser for newsletters. State comes from two flows on the view model:
 * the list and a network flag. A back handler gets the bottom sheet state and its scope along with
 * a callback that pops the back stack. intentToWebPage, below, builds and starts the browser
 * intent for newsletter links.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.AnnounceType
import com.bradaza.assistant.kotlin.ui.component.AnnounceCard
import com.bradaza.assistant.kotlin.ui.component.MyTopAppBar
import com.bradaza.assistant.kotlin.ui.screen2.navigate.navigateTo2
import com.bradaza.assistant.kotlin.ui.theme.paragraph
import com.bradaza.assistant.kotlin.viewModel.ver2.AnnouncementViewModel
import kotlinx.coroutines.launch
import unnamed.BackNavElement
import unnamed.DefaultBackHandler
import unnamed.modalBackNavElement

@ExperimentalMaterialApi
@Composable
fun AnnounceScreen(
    announcementViewModel: AnnouncementViewModel,
    navController: NavHostController
) {
    // Collecting the flow as state recomposes the screen on each new list, so read marks set by
    // the view model show up without any extra refresh here.
    val announceList by announcementViewModel.announceList.collectAsState()
    // Only an explicit false shows the offline message. Any other value shows the list, including
    // null if the flow allows it.
    val networkEnable by announcementViewModel.networkEnable.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // This scope is kept apart from the card scope and is handed only to the back navigation
    // element, together with the sheet state it drives.
    val bottomSheetScope = rememberCoroutineScope()
    val bottomSheetState =
        rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    
    // The sheet element and the pop callback are combined into one handler, so system back goes
    // through the same path as any modal dismissal logic inside that element.
    DefaultBackHandler(
        BackNavElement.default(
            modalBackNavElement(bottomSheetState,bottomSheetScope),
            onBack = {
                Log.d("BACK", "announce: back")
                navController.popBackStack()
            }
        )
    )
    Scaffold(
        topBar = {
            Box(contentAlignment = Alignment.TopStart){
                MyTopAppBar(
                    back = { navController.popBackStack() },
                    title = stringResource(R.string.announce)
                )
                // The read-all label sits in the same Box as the app bar and is aligned to its
                // end. It overlays the bar rather than being one of its actions.
                Text(
                    text = stringResource(R.string.readAll),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 24.dp)
                        .clickable {
                            announcementViewModel.readAll()
                        },
                    maxLines = 2,
                    style = paragraph
                )
            }
        },
    ){
        if(networkEnable==false){
            Box (Modifier.fillMaxSize().padding(it), contentAlignment = Alignment.Center){
                Text(text = stringResource(R.string.nullNetWork))
            }
        }else{
            LazyColumn(
                modifier = Modifier
                    .padding(it)
                    .padding(horizontal = 15.dp)
            ) {
                // AnnounceType.values() is indexed by the raw announce_type int. Every item must
                // carry a valid ordinal, or the lookup throws before the card is built.
                items(announceList) { data ->
                    AnnounceCard(
                        date = data.date,
                        title = data.title,
                        type = AnnounceType.values()[data.announce_type],
                        isRead = data.read
                    ) {
                        // readAnnounce is called before navigation in the same coroutine, so the
                        // read mark is requested before the screen changes.
                        coroutineScope.launch {
                            // The branches match raw ints against enum ordinals. Patch and
                            // CriticalPatch both open the "AnnouncePatch" route with the item id,
                            // and any unmatched type does nothing on tap.
                            when (data.announce_type) {
                                AnnounceType.Patch.ordinal -> {
                                    announcementViewModel.readAnnounce(data.id, AnnounceType.Patch)
                                    navigateTo2(navController, "AnnouncePatch", data.id)
                                }
                                AnnounceType.CriticalPatch.ordinal -> {
                                    announcementViewModel.readAnnounce(data.id, AnnounceType.CriticalPatch)
                                    navigateTo2(navController, "AnnouncePatch", data.id)
                                }
                                AnnounceType.Clock.ordinal -> {
                                    announcementViewModel.readAnnounce(data.id, AnnounceType.Clock)
                                    navigateTo2(navController, "AnnounceClock", data.id)
                                }
                                AnnounceType.Skin.ordinal -> {
                                    announcementViewModel.readAnnounce(data.id, AnnounceType.Skin)
                                    navigateTo2(navController, "AnnounceSkin", data.id)
                                }
                                AnnounceType.Newsletter.ordinal -> {
                                    announcementViewModel.readAnnounce(
                                        data.id,
                                        AnnounceType.Newsletter
                                    )
                                    // A newsletter with a null url is still marked read but opens
                                    // nothing.
                                    data.url?.let { intentToWebPage(it, context) }
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Opens url in a browsable activity. Any exception from starting it is caught and logged, so a
 * missing handler never crashes the caller.
 */
fun intentToWebPage(url: String, context: Context) {
    val browserIntent = Intent(Intent.ACTION_VIEW)
    // Fall back to https when the url carries no scheme
    val tmpUrl = if (!url.contains("https://") && !url.contains("http://")) {
        "https://$url"
    }else{
        url
    }
    // CATEGORY_BROWSABLE limits matching to activities that can be opened from a link.
    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE)
    browserIntent.data = Uri.parse(tmpUrl)
    try {
        ContextCompat.startActivity(context, browserIntent, null)
    }catch (e:Exception){
        // The log records the url as passed in, not the prefixed one that was actually parsed. The
        // user gets no feedback on failure.
        Log.d("URL", "url:fail :$url")
    }
}
