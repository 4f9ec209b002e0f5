package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.ui.theme.light
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsInfoViewModel
import java.time.LocalDateTime

/**
 * Gap between buttons; the same 10 dp value as the card gap, but it can be changed on its own.
 */
val buttonSpacedBy = 10.dp

val cardSpacedBy = 10.dp

@Composable
fun CmsScreen(
  modifier: Modifier = Modifier,
  showPatches: () -> Unit,
  model: CmsInfoViewModel = viewModel(),
) {
  // Each state is collected here, so a change in any single flow recomposes this screen and passes
  // the new value down to the cards.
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
  // The background layer is drawn first, so the scrolling column of cards sits on top of it.
  Box(modifier = modifier.fillMaxSize().background(light), contentAlignment = Alignment.TopStart) {
    CmsInfoBackground()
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
      // IntrinsicSize.Max makes the row as tall as its taller side, which lets the pie card fill
      // the height of the two stacked progress cards.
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
            value = cpuRatio.value,
          )
          ProgressCard(
            title = stringResource(R.string.info_memory),
            value = memoryRatio.value,
            extra = memoryUsage.value,
          )
        }
        PieCard(
          modifier = Modifier.weight(1F).fillMaxHeight(),
          disk = stringResource(R.string.info_disk_drive),
          system = stringResource(R.string.info_system),
          resource = stringResource(R.string.info_resource),
          diskValue = systemRatio.value,
          resourceValue = resourceRatio.value,
          systemExtra = systemUsage.value,
          resourceExtra = resourceUsage.value,
        )
      }
      // When the view model has no start time yet, the current time is used, so the chart always
      // gets a non-null start; this value is read fresh on every recomposition.
      CurveCard(
        rxTotal = rxTotal.value,
        txTotal = txTotal.value,
        rxData = rxData.value,
        txData = txData.value,
        start = start.value ?: LocalDateTime.now(),
        onPrev = {
          (Graph.nowAccount.value)?.let { account ->
            model.prevTraffic(token = account.token)
          }
        },
        onNext = {
          (Graph.nowAccount.value)?.let { account ->
            model.nextTraffic(token = account.token)
          }
        },
        onReload = {
          (Graph.nowAccount.value)?.let { account ->
            model.reloadTraffic(token = account.token)
          }
        },
        accessible = cmsAccessible.value
      )
      CmsInfoCard(
        version = version.value,
        ip = ip.value,
        sn = sn.value,
        status = connection.value,
        pro = cmsProStatus.value,
        licence = snStatus.value,
        accessible = cmsAccessible.value,
      )
      PatchCard(
        count = patchList.value.size,
        onClick = remember(showPatches) {
          {
            showPatches.invoke()
          }
        },
      )
    }
  }
}
