/*
 * Renders a CMS dashboard: CmsScreen turns each flow of CmsInfoViewModel into Compose state and
 * passes the plain values down to stateless cards for the model, CPU and memory, disk, traffic,
 * version and licence, and patches. Data moves one way, from the view model through collectAsState
 * into card parameters, so any change in a flow recomposes only the cards that read it. User
 * actions go the other way: the traffic buttons read Graph.nowAccount and call the view model with
 * that account's token, and the patch button calls the showPatches callback. The flag
 * cmsAccessible is shared by the traffic controls and the copy click in the licence section. The
 * small private read helpers at the end each return a State's current value.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import android.content.Context
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.ModelRole
import com.bradaza.assistant.kotlin.data.entity.cms.cmsInfo.CmsInfoPatch
import com.bradaza.assistant.kotlin.ui.chart.CurveChart
import com.bradaza.assistant.kotlin.ui.chart.PeiChart
import com.bradaza.assistant.kotlin.ui.component.CayinCard
import com.bradaza.assistant.kotlin.ui.component.CayinChip
import com.bradaza.assistant.kotlin.ui.component.CayinIconButton
import com.bradaza.assistant.kotlin.ui.component.ContainerCard
import com.bradaza.assistant.kotlin.ui.component.DefaultIcon
import com.bradaza.assistant.kotlin.ui.theme.black
import com.bradaza.assistant.kotlin.ui.theme.blue
import com.bradaza.assistant.kotlin.ui.theme.blueGrey
import com.bradaza.assistant.kotlin.ui.theme.caption
import com.bradaza.assistant.kotlin.ui.theme.colorBlue
import com.bradaza.assistant.kotlin.ui.theme.colorOrange
import com.bradaza.assistant.kotlin.ui.theme.cornerDown
import com.bradaza.assistant.kotlin.ui.theme.header2
import com.bradaza.assistant.kotlin.ui.theme.light
import com.bradaza.assistant.kotlin.ui.theme.yellow
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsInfoViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsLicence
import java.time.LocalDateTime

/**
 * Gap between the chips and icon buttons in the bottom control row of CurveCard.
 */
val buttonSpacedBy = 10.dp

/**
 * Gap between cards, used both vertically in CmsScreen's columns and horizontally in its card row.
 */
val cardSpacedBy = 10.dp

/**
 * Every view-model flow is collected here and not inside the cards, so the cards stay stateless
 * and take plain values; the default viewModel() gives the instance scoped to the current
 * ViewModelStoreOwner, so recompositions reuse the same model.
 */
@Composable
fun CmsScreen(
  modifier: Modifier = Modifier,
  showPatches: () -> Unit,
  model: CmsInfoViewModel = viewModel(),
) {
  // Reading .value of these States during composition subscribes CmsScreen, so a new emission from
  // any flow recomposes the screen; cmsAccessible is the enable flag for the traffic buttons and
  // chips and for the copy click in CmsInfoCard.
  val cmsAccessible = model.cmsAccessible.collectAsState()
  val modeState = model.model.collectAsState()
  val osState = model.os.collectAsState()
  val roleState = model.role.collectAsState()
  val cpuRatio = model.cpuRatio.collectAsState()
  val memoryRatio = model.memoryRatio.collectAsState()
  val memoryUsage = model.memoryUsage.collectAsState()
  val systemRatio = model.systemRatio.collectAsState()
  val systemUsage = model.systemUsage.collectAsState()
  val resourceRatio = model.resourceRatio.collectAsState()
  val resourceUsage = model.resourceUsage.collectAsState()
  val rxTotal = model.rxTotal.collectAsState()
  val txTotal = model.txTotal.collectAsState()
  val rxData = model.rxData.collectAsState()
  val txData = model.txData.collectAsState()
  val start = model.start.collectAsState()
  val version = model.version.collectAsState()
  val ip = model.ip.collectAsState()
  val sn = model.sn.collectAsState()
  val snStatus = model.snStatus.collectAsState()
  val connection = model.connection.collectAsState()
  val cmsProStatus = model.cmsProStatus.collectAsState()
  val patchList = model.patchList.collectAsState()
  // The Box stacks its children: CmsInfoBackground is placed first, so it is drawn under the
  // scrolling column, and TopStart keeps that 237dp block pinned to the top edge.
  Box(modifier = modifier.fillMaxSize().background(light), contentAlignment = Alignment.TopStart) {
    CmsInfoBackground()
    // Padding comes before verticalScroll in the chain, so the 15dp and 8dp margins stay fixed
    // while the cards scroll inside them.
    Column(
      modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp, vertical = 8.dp).verticalScroll(
        rememberScrollState()
      ),
      verticalArrangement = Arrangement.spacedBy(cardSpacedBy),
      horizontalAlignment = Alignment.Start,
    ) {
      ModelCard(
        model = modeState.value,
        os = osState.value,
        role = roleState.value,
      )
      // IntrinsicSize.Max makes the row as tall as its tallest child's intrinsic height, which is
      // what lets PieCard's fillMaxHeight match the stacked progress cards; both children take
      // weight 1F, so each gets half the width left after the 10dp gap.
      Row(
        modifier = Modifier.height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.spacedBy(cardSpacedBy),
        verticalAlignment = Alignment.Top,
      ) {
        Column(
          modifier = Modifier.weight(1F),
          verticalArrangement = Arrangement.spacedBy(cardSpacedBy),
          horizontalAlignment = Alignment.Start,
        ) {
          ProgressCard(
            title = stringResource(R.string.info_cpu),
            percent = cpuRatio.value,
          )
          ProgressCard(
            title = stringResource(R.string.info_memory),
            percent = memoryRatio.value,
            unit = memoryUsage.value,
          )
        }
        // fillMaxHeight only has a bounded height to fill because the parent row measures with
        // IntrinsicSize.Max.
        PieCard(
          modifier = Modifier.weight(1F).fillMaxHeight(),
          title = stringResource(R.string.info_disk_drive),
          tag1 = stringResource(R.string.info_system),
          tag2 = stringResource(R.string.info_resource),
          tag1Ratio = systemRatio.value,
          tag2Ratio = resourceRatio.value,
          tag1Usage = systemUsage.value,
          tag2Usage = resourceUsage.value,
        )
      }
      // When start is null, LocalDateTime.now() is taken again on each recomposition, so the
      // chart's start moves with the clock until a start arrives. Each traffic callback checks
      // Graph.nowAccount.value at click time; with no account the click does nothing and the view
      // model is not called.
      CurveCard(
        rxTotal = rxTotal.value,
        txTotal = txTotal.value,
        rxData = rxData.value,
        txData = txData.value,
        startDateTime = start.value ?: LocalDateTime.now(),
        prevTraffic = {
          (Graph.nowAccount.value)?.let { account ->
            model.prevTraffic(token = account.token)
          }
        },
        nextTraffic = {
          (Graph.nowAccount.value)?.let { account ->
            model.nextTraffic(token = account.token)
          }
        },
        onRefreshClick = {
          (Graph.nowAccount.value)?.let { account ->
            model.reloadTraffic(token = account.token)
          }
        },
        enable = cmsAccessible.value
      )
      // enable is the same cmsAccessible flag as in the traffic card; here it only gates the copy
      // click on the licence text.
      CmsInfoCard(
        version = version.value,
        ip = ip.value,
        sn = sn.value,
        connection = connection.value,
        cmsProStatus = cmsProStatus.value,
        snStatus = snStatus.value,
        enable = cmsAccessible.value,
      )
      // The card receives only the number of patches, not the list. remember(showPatches) keeps
      // one lambda instance until showPatches itself changes, so PatchCard does not get a new
      // onMoreClick on every recomposition.
      PatchCard(
        installPatch = patchList.value.size,
        onMoreClick = remember(showPatches) {
          {
            showPatches.invoke()
          }
        },
      )
    }
  }
}

/**
 * A blue block 237dp high with the cornerDown shape and no content, drawn behind the top cards as
 * a header band.
 */
@Composable
fun CmsInfoBackground() {
    ContainerCard(
        modifier = Modifier
            .fillMaxWidth()
            .height(237.dp),
        color = blue,
        cornerDown = cornerDown,
    ) {}
}

/**
 * Three text lines (label, model, os) beside the server icon, plus a role line that depends on
 * role being set.
 */
@Composable
fun ModelCard(model: String, os: String, role: ModelRole?) {
    CayinCard(
        backgroundColor = yellow,
        borderColor = black,
        cornerRadius = 12.dp,
        borderWidth = 4.dp
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.cmsserver),
                contentDescription = null,
                modifier = Modifier.padding(start = 7.dp, end = 20.dp)
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.Model),
                    style = header2,
                )
                Text(
                    text = model,
                    style = caption,
                )
                Text(
                    text = os,
                    style = caption,
                )

                // A null role drops the whole row, icon included, and leaves no empty space; a
                // non-null role supplies both the drawable id and the string id.
                role?.let { Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Image(
                        painter = painterResource(id = it.icon),
                        contentDescription = null,
                    )
                    Text(
                        text = stringResource(id = it.roleString),
                        modifier = Modifier.padding(start = 2.dp),
                        style = caption
                    )
                } }
            }
        }
    }
}

/**
 * percent feeds both the bar and the label. unit defaults to an empty string, so the CPU card,
 * which passes no unit, shows nothing on the right.
 */
@Composable
fun ProgressCard(
    modifier: Modifier = Modifier,
    title: String,
    percent: Float,
    unit: String = ""
) {
    CayinCard(modifier = modifier, cornerRadius = 10.dp, elevation = 4.dp) {
        Text(
            text = title,
            style = header2
        )
        CayinProgressBar(progress = percent)
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The Float is printed as Kotlin formats it, so 50f reads "50.0%" and 12.345f reads
            // "12.345%"; any rounding must happen before the value gets here.
            Text(text = "$percent%", style = caption)
            // The weighted spacer takes all leftover width, pushing the unit text to the card's
            // right edge.
            Spacer(Modifier.weight(1f))
            Text(text = unit, style = caption)
        }
    }
}


// progress is a percentage (0..100); the filled part spans that share of the track
@Composable
fun CayinProgressBar(modifier: Modifier = Modifier,
                     progress: Float,
                     thickness: Dp = 8.dp,
                     cornerShape: Dp = 100.dp,
                     color: Color = yellow,
                     trackColor: Color = blueGrey
) {
    // The track is clipped to the rounded shape before its background is drawn, so the grey fill
    // takes the pill shape; the 4dp and 3dp vertical padding sit outside the clip.
    Box(
        modifier = modifier
            .padding(top = 4.dp, bottom = 3.dp)
            .clip(RoundedCornerShape(cornerShape))
            .height(thickness)
            .background(trackColor)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // fillMaxWidth(progress / 100f) is a fraction of the track's width: progress 25 gives
        // 0.25, a quarter of the track. The fill has its own clip, so its right end is rounded as
        // well.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(cornerShape))
                .height(thickness)
                .background(color)
                .fillMaxWidth(progress / 100f)
        )
    }
}

// A card that shows a title, a pie chart and two tag rows with their usage ratios.
@Composable
fun PieCard(
    modifier: Modifier = Modifier,
    title: String,
    tag1: String,
    tag2: String,
    tag1Ratio: Float,
    tag2Ratio: Float,
    tag1Usage: String,
    tag2Usage: String
) {
    // paddingH is narrowed to 4dp so the chart and the two tag rows fit in a half-width card.
    CayinCard(
        modifier = modifier,
        cornerRadius = 10.dp,
        paddingH = 4.dp
    ) {
        Text(text = title, style = header2)
        // The chart gets only the two ratios; the tag rows below give each ratio its colour and
        // label.
        PeiChart(modifier = Modifier.align(Alignment.CenterHorizontally).padding(4.dp),
            firstRatio = tag1Ratio,
            secondRatio = tag2Ratio
        )
        // The system tag uses colorBlue and the resource tag colorOrange, in the same order as the
        // ratios passed to the chart.
        PieTagRow(color = colorBlue, tagName = tag1, ratio = tag1Ratio, usage = tag1Usage)
        PieTagRow(color = colorOrange, tagName = tag2, ratio = tag2Ratio, usage = tag2Usage)
    }
}

// One coloured tag dot with its name, followed by its percentage and usage.
@Composable
fun PieTagRow(color: Color, tagName: String, ratio: Float, usage: String) {
    // An 8dp round dot, the name 3.5dp to its right, then a weighted spacer that pushes the
    // numbers to the right edge.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        Box(
            modifier = Modifier
                .size(8.dp)
                .clip(CircleShape)
                .background(color)
        )
        Text(
            modifier = Modifier.padding(start = 3.5.dp),
            text = tagName, style = caption
        )
        Spacer(Modifier.weight(1f))
        // For example, ratio 35.5 and usage "x" print as "35.5% x"; an empty usage leaves a
        // trailing space after the percent.
        Text(text = "$ratio% $usage", style = caption, textAlign = TextAlign.End)
    }
}

// Traffic card: network totals, a curve chart with toggles for the download and upload curves,
// and the refresh and previous/next traffic controls.
@Composable
fun CurveCard(
    modifier: Modifier = Modifier,
    rxTotal: String,
    txTotal: String,
    rxData: List<Long>,
    txData: List<Long>,
    startDateTime: LocalDateTime,
    onRefreshClick: () -> Unit,
    prevTraffic: () -> Unit,
    nextTraffic: () -> Unit,
    enable: Boolean,
) {    var showDownloadCurve = remember {
        mutableStateOf(true)
    }
    var showUploadCurve = remember {
        mutableStateOf(true)
    }
    CayinCard (
        modifier = modifier,
        elevation = 4.dp,
    ) {
        // The weighted InfoColumn takes all free width, leaving the refresh button at the row's
        // end.
        Row(verticalAlignment = Alignment.CenterVertically) {

            InfoColumn(modifier = Modifier.weight(1f), stringResource(R.string.info_network)) {
                // Totals use the colour resources blue and yellow, the same order as the download
                // and upload chips below.
                InfoValueItem(R.string.info_down_total, rxTotal, R.color.blue)
                InfoValueItem(R.string.info_up_total, txTotal, R.color.yellow)
            }

            // A new action object and bound ::invoke reference are created on every recomposition;
            // the button itself is disabled while enable is false.
            CayinIconButton(onClick = CurveCardRefreshAction(onRefreshClick)::invoke, enabled = enable) {
                DefaultIcon(
                    imageVector = Icons.Filled.Refresh,
                    contentDescription = stringResource(R.string.info_refresh)
                )
            }

        }
        // The chart area has a fixed 90dp height, and the chart fills it minus its own 8dp top
        // padding.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(90.dp)) {
            // The series follow TrafficLine's order, rx (download, DL) first, then tx (upload,
            // UP), so each flag stays paired with its series and with the totals above.
            CurveChart(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 8.dp),
                data = listOf(rxData, txData),
                startDateTime,
                showDL = showDownloadCurve.value,
                showUP = showUploadCurve.value,
            )
        }

        // The chips sit on the left, and the weighted spacer pushes the previous and next buttons
        // to the right edge.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(buttonSpacedBy), verticalAlignment = Alignment.CenterVertically) {

            // The arguments are positional: modifier, the download flag, enable, the toggle action
            // and the chip colour blue. Keep this order if CayinChip's signature changes.
            CayinChip(Modifier, showDownloadCurve.value, enable,
                CurveCardToggleDownloadAction(showDownloadCurve)::invoke,
                blue) { Text(text= stringResource(R.string.info_download)) }
            CayinChip(
                Modifier,
                showUploadCurve.value,
                enable,
                CurveCardToggleUploadAction(showUploadCurve)::invoke,
                yellow) { Text(text= stringResource(R.string.info_upload)) }
            Spacer(modifier = Modifier.weight(1f))
            // enable goes both into the action object and into the button's enabled, so the button
            // is greyed out as well as gated.
            CayinIconButton(onClick = CurvePrevTrafficAction(enable, prevTraffic)::invoke, enabled = enable) {
                DefaultIcon(
                    imageVector = Icons.Filled.SkipPrevious,
                    contentDescription = stringResource(R.string.info_previous)
                )
            }
            CayinIconButton(onClick = CurveNextTrafficAction(enable, nextTraffic)::invoke, enabled = enable) {
                DefaultIcon(
                    imageVector = Icons.Filled.SkipNext,
                    contentDescription = stringResource(R.string.info_next)
                )
            }
        }
    }
}

// Card with the CMS version, IP and license sections.
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CmsInfoCard(
    modifier: Modifier = Modifier,
    version: String,
    ip: String,
    sn: String,
    connection: Int?,
    cmsProStatus: Int?,
    snStatus: CmsLicence,
    enable: Boolean
) {
    // Clipboard and context are read during composition so the click lambdas below can capture
    // them; the lambdas themselves run outside composition.
    val clipboardManager: ClipboardManager = LocalClipboardManager.current
    val context: Context = LocalContext.current

    CayinCard(modifier = modifier) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // version info
            InfoColumn(
                Modifier.weight(1F),
                stringResource(id = R.string.version)
            ) {
                // The text is capped at 200dp and cut with an ellipsis, and it can also be
                // narrower because its column has only half the row's width.
                PaddyText(
                    style = MaterialTheme.typography.bodyLarge,
                    paddyWidth = 200.dp,
                    text = version
                )
            }
            // A 1dp-wide, 40dp-high vertical rule between the version and ip columns, with 10dp of
            // space on each side.
            Divider(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .height(40.dp)
                    .width(1.dp)
            )
            // ip info
            InfoColumn(
                Modifier.weight(1F),
                stringResource(id = R.string.ip)
            ) {
                PaddyText(
                    style = MaterialTheme.typography.bodyLarge,
                    paddyWidth = 200.dp,
                    text = ip
                )
            }
        }
        Divider()
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon depends on snStatus, while the licence text below depends on cmsProStatus,
            // so the two can disagree. The when has no else, so every CmsLicence case must have a
            // branch here.
            Image(
                painter = when (snStatus) {
                    CmsLicence.Trail, CmsLicence.Valid -> painterResource(id = R.drawable.license)
                    CmsLicence.None, CmsLicence.Expired -> painterResource(id = R.drawable.license_fail)
                },
                contentDescription = null,
                modifier = Modifier.padding(start = 10.dp, end = 16.dp)
            )
            // licence info
            InfoColumn(
                title = stringResource(id = R.string.info_license)
            ) {
                // For example, 2 shows the trial text, 3 the permanent text, and 0 or 1 the
                // invalid text. Every other value, including null, negatives and values above 3,
                // falls to the expired text.
                val resourceId = when (cmsProStatus) {
                    2 -> R.string.info_trial_license
                    3 -> R.string.permanent_license
                    0, 1 -> R.string.info_invalid_license
                    else -> R.string.info_expired_license
                }
                stringResource(id = resourceId).let { Text(text = it, fontSize = 14.sp) }

                // null counts as 0 here, so the error line stays hidden. A value such as 5 shows
                // "[ERROR: 5]" beneath the expired text chosen above.
                TinyText(text = "[ERROR: $cmsProStatus]", conditionTrue = (cmsProStatus ?: 0) > 3)

                // The key section appears only for status 1. Its copyable text also needs
                // connection to equal 0 exactly, so a null connection hides it.
                if (cmsProStatus == 1) {
                    stringResource(id = R.string.info_license_key)
                        .let { Text(text = it, fontSize = 14.sp) }

                    if (connection == 0) {
                        // BoxWithConstraints exposes maxWidth, which becomes the text's width cap
                        // so the one-line text ellipsizes at the space actually available.
                        BoxWithConstraints(
                            modifier = Modifier
                                .padding(top = 2.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // A click copies sn to the clipboard and shows the copy toast. A long
                            // click shows the same toast without touching the clipboard. While
                            // enable is false neither responds. The remembered interaction source
                            // keeps press state across recompositions.
                            PaddyText(
                                modifier = Modifier.combinedClickable(
                                    enabled = enable,
                                    role = Role.Button,
                                    indication = LocalIndication.current,
                                    interactionSource = remember { MutableInteractionSource() },
                                    onClick = {
                                        clipboardManager.setText(AnnotatedString(sn))
                                        context.getString(R.string.copyText).let { context.toast(it) }
                                    },
                                    onLongClick = {
                                        context.getString(R.string.copyText).let { context.toast(it) }
                                    }
                                ),
                                text = sn,
                                paddyWidth = maxWidth
                            )
                        }
                    }
                }
            }
        }
    }
}

// The info column and patch card composables, and the small helpers that read the values
// of the screen's state.

@Composable
fun InfoColumn(
    modifier: Modifier = Modifier,
    title: String,
    content: @Composable ColumnScope.() -> Unit
) {
    // The content lambda runs in ColumnScope, so callers can use align or weight on the items
    // under the title.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            style = header2
        )
        content()
    }
}

// One line of text kept within paddyWidth; a longer text is cut with an ellipsis.
@Composable
fun PaddyText(modifier: Modifier = Modifier, text: String, style: TextStyle = LocalTextStyle.current, paddyWidth: Dp) {
    // The caller's modifier comes first in the chain, so a clickable from the caller sits outside
    // the width cap.
    Text(text = text, modifier = modifier.widthIn(max = paddyWidth), style = style, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

// Small print, drawn only while conditionTrue holds.
@Composable
fun TinyText(text: String, conditionTrue: Boolean) {
    if (conditionTrue) Text(text = text, fontSize = 10.sp)
}

/**
 * A short toast on this context. In this screen it is called only from click handlers, which run
 * on the main thread.
 */
fun Context.toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

// One line of an info column: the title, then the value in the given colour.
@Composable
fun InfoValueItem(@StringRes title: Int, value: String, @ColorRes color: Int) {
    // The value follows the title 4dp to its right, with its colour taken from a colour resource
    // id rather than a Color.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(text = stringResource(title), style = caption)
        Text(text = value, modifier = Modifier.padding(start = 4.dp), color = colorResource(color), style = caption)
    }
}

// Patch
@Composable
fun PatchCard(
    modifier: Modifier = Modifier,
    installPatch: Int,
    onMoreClick: () -> Unit
) {
    // Only the installed count and a more button; the patch list itself is opened through
    // onMoreClick.
    CayinCard(
        modifier = modifier
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            InfoColumn(
                modifier = Modifier.weight(1F),
                title = stringResource(R.string.info_patch_title)
            ) {
                // with(...) { invoke() } simply calls invoke() on the PatchCardInstalledText built
                // from the count.
                with(PatchCardInstalledText(installPatch)) { invoke() }
            }
           // No enabled argument is passed, so this button does not follow cmsAccessible the way
           // the traffic buttons do.
           CayinIconButton(
               onClick = PatchCardMoreAction(onMoreClick)::invoke
           ) { Icon(painter = painterResource(id = R.drawable.more), contentDescription = null) }
        }
    }
}

/**
 * This and each read helper below returns state.value. Called during composition, that read
 * subscribes the composable that called it.
 */
private fun readFlag(state: State<Boolean>): Boolean {
    return state.value
}

private fun readText(state: State<String>): String {
    return state.value
}

private fun readText2(state: State<String>): String {
    return state.value
}

/**
 * The role type is non-null here, while ModelCard accepts a nullable role and hides its row for
 * null.
 */
private fun readRole(state: State<ModelRole>): ModelRole {
    return state.value
}

private fun readFloat(state: State<Float>): Float {
    return state.value
}

private fun readFloat2(state: State<Float>): Float {
    return state.value
}

private fun readText3(state: State<String>): String {
    return state.value
}

private fun readFloat3(state: State<Float>): Float {
    return state.value
}

private fun readText4(state: State<String>): String {
    return state.value
}

private fun readFloat4(state: State<Float>): Float {
    return state.value
}

private fun readText5(state: State<String>): String {
    return state.value
}

private fun readText6(state: State<String>): String {
    return state.value
}

private fun readText7(state: State<String>): String {
    return state.value
}

private fun readIds(state: State<List<Long>>): List<Long> {
    return state.value
}

private fun readIds2(state: State<List<Long>>): List<Long> {
    return state.value
}

/**
 * The parameter is a non-null State<LocalDateTime>, so it does not need the LocalDateTime.now()
 * fallback that CmsScreen applies to start.
 */
private fun readDateTime(state: State<LocalDateTime>): LocalDateTime {
    return state.value
}

private fun readText8(state: State<String>): String {
    return state.value
}

private fun readText9(state: State<String>): String {
    return state.value
}

private fun readText10(state: State<String>): String {
    return state.value
}

/**
 * The returned value drives the exhaustive when that picks the licence icon.
 */
private fun readLicence(state: State<CmsLicence>): CmsLicence {
    return state.value
}

/**
 * The nullable Int is returned as is, so callers must handle null the way CmsInfoCard does:
 * expired text and no error line.
 */
private fun readCount(state: State<Int?>): Int? {
    return state.value
}

private fun readCount2(state: State<Int?>): Int? {
    return state.value
}

/**
 * CmsScreen passes only this list's size to PatchCard, so an empty list shows a count of 0.
 */
private fun readPatches(state: State<List<CmsInfoPatch>>): List<CmsInfoPatch> {
    return state.value
}
