/*
 * Shows a four-page onboarding pager that ends by calling the caller's finish callback.
 * GuideScreen builds each page from Description text plus either a locale-dependent GuideImage or,
 * on the last page, a card with a fixed label, with a PagerIndicator and a button below them. The
 * indicator and the button share one pager state: both animate it through a coroutine scope tied
 * to the composable, and the indicator reads the current page to pick each dot's size and colour.
 * Only the last page's button calls finish, and the other pages' buttons advance one page.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.AssistantButton
import com.bradaza.assistant.kotlin.ui.component.ContainerCard
import com.bradaza.assistant.kotlin.ui.theme.blue
import com.bradaza.assistant.kotlin.ui.theme.body1
import com.bradaza.assistant.kotlin.ui.theme.header2
import com.bradaza.assistant.kotlin.ui.theme.light
import com.bradaza.assistant.kotlin.ui.theme.white
import com.bradaza.assistant.kotlin.ui.theme.yellow
import java.util.Locale
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun GuideScreen(
    modifier: Modifier = Modifier,
    finish: () -> Unit,
) {
    // animateScrollToPage is a suspend function, so clicks launch it in this scope, which is
    // cancelled when GuideScreen leaves composition.
    val scope = rememberCoroutineScope()
    // The same constant sets the pager size, the indicator count and the last-page test, so
    // changing it keeps them in step. Description and GuideImage only have content for pages 0 to
    // 3.
    val pageCount = 4
    val pagerState = rememberPagerState { pageCount }
    Column(
        modifier = modifier
    ) {
        // The indicator and button sit inside pageContent, so every page draws its own copy and
        // they slide with the page rather than staying fixed.
        HorizontalPager(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize(),
            state = pagerState,
            contentPadding = PaddingValues(horizontal = 0.dp),
            pageContent = { page ->
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Description(page)
                        // With pageCount 4, only page 3 takes this branch, so GuideImage is called
                        // for pages 0 to 2.
                        if(page.isEndingPage(pageCount)) {
                            ContainerCard(Modifier.padding(vertical = 20.dp), blue) {
                                Text(text = "教學影片",
                                    color = white,
                                    textAlign = TextAlign.Center,
                                    style = body1)
                            }
                        }else {
                            GuideImage(page, Modifier
                                .padding(vertical = 20.dp)
                                .fillMaxWidth()
                                .aspectRatio(1f))
                        }
                    }

                    Column(verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.CenterHorizontally ) {
                        PagerIndicator(
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(16.dp),
                            pagerState = pagerState,
                            indicatorCount = pageCount,
                            onClick = { page ->
                                scope.launch {
                                    // Tapping a dot goes directly to that page, animating across
                                    // any pages in between.
                                    pagerState.animateScrollToPage(page)
                                }
                            }
                        )
                        // The label and the click action below use the same test, so the last page
                        // shows ok and finishes while the others show next.
                        AssistantButton(Modifier.padding(bottom = 30.dp), text = stringResource(id = if(page.isEndingPage(pageCount)) R.string.ok else R.string.next)
                        ) {
                            if(page.isEndingPage(pageCount)) {
                                finish()
                            } else {
                                scope.launch {
                                    // page is never the last index here, so page + 1 stays within
                                    // 0 until pageCount - 1.
                                    pagerState.animateScrollToPage(page = page + 1)
                                }
                            }
                        }
                    }
                }
            })
    }
}

/**
 * True only for the final index; for pageCount 4 that is page 3.
 */
private fun Int.isEndingPage(pageCount: Int) = this == pageCount - 1

@Composable
private fun Description(page: Int) {
    Column() {
        // Pages outside 0..3 get empty text rather than failing.
        val text = when(page) {
            0 -> stringResource(id = R.string.guide1_title)
            1 -> stringResource(id = R.string.guide2)
            2 -> stringResource(id = R.string.guide3)
            3 -> stringResource(id = R.string.guide4)
            else -> ""
        }

        Text(text = text,
            modifier = Modifier.fillMaxWidth(),
            color = white,
            textAlign = TextAlign.Center,
            style = header2
        )

        // Only the first page has a second, smaller line under its title.
        if(page == 0) {
            Text(text = stringResource(id = R.string.guide1),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                color = white,
                textAlign = TextAlign.Center,
                style = body1)
        }
    }
}


/**
 * A pager indicator for [HorizontalPager].
 *
 * @param modifier The modifier for this composable.
 * @param pagerState The pager state for the [HorizontalPager].
 * @param indicatorCount The number of indicators.
 * @param indicatorSize The size of the indicators.
 * @param indicatorShape The shape of the indicators.
 * @param space The space between each indicator.
 * @param activeColor The color of the active indicator.
 * @param onClick The callback to invoke when an indicator is clicked.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PagerIndicator(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    indicatorCount: Int = 4,
    indicatorSize: Dp = 16.dp,
    indicatorShape: Shape = CircleShape,
    space: Dp = 8.dp,
    activeColor: Color = yellow,
    inActiveColor: Color = light,
    onClick: ((page: Int) -> Unit)? = null,
) {

    val lazyListState = rememberLazyListState()

    // Width of all dots plus the gaps between them. The defaults give 16 * 4 + 8 * 3 = 88 dp, so
    // the row is sized to show every indicator at once.
    val indicatorTotalWidth = indicatorSize *
            indicatorCount +
            space * (indicatorCount - 1)

    // Converted to pixels because the scroll offset below is in pixels.
    val indicatorSizePx = with(LocalDensity.current) { indicatorSize.toPx() }

    // derivedStateOf over currentPage gives the effect a key. currentPage below reads the same
    // pager value directly.
    val currentItem by remember {
        derivedStateOf {
            pagerState.currentPage
        }
    }

    val currentPage = pagerState.currentPage

    // Restarts only when the current page changes. The offset subtracts half the viewport width
    // from half a dot, so it is negative whenever the viewport is wider than one dot.
    LaunchedEffect(currentItem) {
        // scroll so that the current indicator is centered in the row
        lazyListState.animateScrollToItem(
            currentItem,
            ((indicatorSizePx) / 2 - lazyListState.layoutInfo.viewportSize.width / 2).toInt()
        )
    }

    // userScrollEnabled false means the row moves only through the effect above.
    LazyRow(
        modifier = modifier.width(indicatorTotalWidth),
        state = lazyListState,
        contentPadding = PaddingValues(vertical = space),
        horizontalArrangement = Arrangement.spacedBy(space),
        userScrollEnabled = false,
    ) {
        items(indicatorCount) {
            // Integer division, so with 4 indicators middle is 2.
            val middle = indicatorCount / 2

            val isSelectedItem = it == currentItem // selected
            // Marks edge dots to be drawn smaller. With 4 indicators on page 0, only item 3
            // matches the first case. On pages 2 and 3 the second case needs it >= 4, which no
            // item meets.
            val isLastItem = when {
                (currentItem < middle && it >= indicatorCount - 1) -> true
                (currentItem >= middle && (it >= currentItem + middle && it <= currentPage - middle + 1)) -> true
                else -> false
            }

            // Needs currentItem above middle and it below currentPage - indicatorCount + 1. With 4
            // indicators on page 3 that bound is 0, so no item qualifies.
            val isFirstItem = when {
                (it <= currentItem - middle && currentItem > middle && it < currentPage - indicatorCount + 1) -> true
                else -> false
            }

            Box(modifier = Modifier
                .graphicsLayer {
                    // The scale is applied in the graphics layer, so each dot keeps its full
                    // layout size and spacing while drawing smaller.
                    val scale = when {
                        isSelectedItem -> 1.0f  // selected
                        isFirstItem || isLastItem -> .5f
                        else -> .8f
                    }
                    scaleX = scale
                    scaleY = scale
                }
                .clip(indicatorShape)
                .size(indicatorSize)
                .background(if (isSelectedItem) activeColor else inActiveColor, indicatorShape)
                .then(
                    if (onClick != null)
                        Modifier.clickable { onClick(it) }
                    else Modifier
                )
            )
        }
    }
}

@Composable
fun GuideImage(page: Int, modifier: Modifier = Modifier) {
    // The script comes from the JVM default locale, while the language below comes from the
    // composition's configuration; the two are read separately.
    val defaultLocale = Locale.getDefault()
    val isTraditional = defaultLocale.language == "zh" && defaultLocale.script == "Hant"
    val locale = LocalConfiguration.current.locales[0]
    // Logs the configured language each time this composes.
    Log.d("CHECK9", "GuideImage: ${locale.language}")
    // Page 3 and any other index fall back to welcome2.
    val drawableId = when(page) {
        // English and any non-Chinese language use the _en image. Chinese uses _tw when the
        // default locale is zh with Hant script, and _cn otherwise.
        0 -> if(locale.language == Locale("en").language) R.drawable.welcome1_en else if(locale.language == Locale("zh").language) (if(isTraditional) R.drawable.welcome1_tw else R.drawable.welcome1_cn) else R.drawable.welcome1_en
        1 -> if(locale.language == Locale("en").language) R.drawable.welcome2_en else if(locale.language == Locale("zh").language) (if(isTraditional) R.drawable.welcome2_tw else R.drawable.welcome2_cn) else R.drawable.welcome2_en
        2 -> if(locale.language == Locale("en").language) R.drawable.welcome3_en else if(locale.language == Locale("zh").language) (if(isTraditional) R.drawable.welcome3_tw else R.drawable.welcome3_cn) else R.drawable.welcome3_en
        else -> R.drawable.welcome2
    }

    // With a null contentDescription, accessibility services skip the image.
    Image(painter = painterResource(id = drawableId), contentDescription = null, modifier = modifier)
}
