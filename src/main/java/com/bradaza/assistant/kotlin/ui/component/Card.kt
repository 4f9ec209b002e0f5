/*
 * Card building blocks for the app's lists and headers. Nearly every card sits on ContainerCard,
 * which picks a clickable or a static Material card, and inside lays out a round icon, a title and
 * a line of connection counts. Several rows come from factory functions such as
 * HomeCardContentLambda and PlayerCardRowLambda, which return a composable that is invoked at
 * once, some with the enclosing ColumnScope as receiver. No card holds state: counts, read flags
 * and selection come from the caller on each recomposition.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.AnnounceType
import com.bradaza.assistant.kotlin.data.DeviceIconAndBackground
import com.bradaza.assistant.kotlin.data.HomeNav
import com.bradaza.assistant.kotlin.data.LoginState
import com.bradaza.assistant.kotlin.ui.theme.black
import com.bradaza.assistant.kotlin.ui.theme.blue
import com.bradaza.assistant.kotlin.ui.theme.body1
import com.bradaza.assistant.kotlin.ui.theme.caption
import com.bradaza.assistant.kotlin.ui.theme.corner
import com.bradaza.assistant.kotlin.ui.theme.gray
import com.bradaza.assistant.kotlin.ui.theme.header2
import com.bradaza.assistant.kotlin.ui.theme.paragraph
import com.bradaza.assistant.kotlin.ui.theme.red
import com.bradaza.assistant.kotlin.ui.theme.white

/**
 * White rounded card; with onClick the whole card is clickable.
 */
@Composable
fun ContainerCard(
    modifier: Modifier = Modifier,
    color: Color = white,
    cornerDown: Shape = corner,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    val colors = CardDefaults.cardColors(containerColor = color)
    // Material 3 has separate static and clickable Card overloads; using the clickable one only
    // when onClick is given keeps static cards from taking taps or showing a ripple.
    if (onClick == null) {
        Card(modifier = modifier, shape = cornerDown, colors = colors) { content() }
    } else {
        Card(onClick = onClick, modifier = modifier, shape = cornerDown, colors = colors) { content() }
    }
}

/**
 * Card whose children are stacked in a padded column.
 */
@Composable
fun CayinCard(
    modifier: Modifier = Modifier,
    backgroundColor: Color = white,
    borderColor: Color = Color.Transparent,
    cornerRadius: Dp = 20.dp,
    borderWidth: Dp = 0.dp,
    elevation: Dp = 0.dp,
    paddingH: Dp = 15.dp,
    content: @Composable ColumnScope.() -> Unit
) {
    // The border colour defaults to transparent, so the stroke stays invisible unless the caller
    // passes a colour.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(cornerRadius),
        colors = CardDefaults.cardColors(containerColor = backgroundColor),
        elevation = CardDefaults.cardElevation(defaultElevation = elevation),
        border = BorderStroke(borderWidth, borderColor)
    ) {
        // Vertical padding is fixed at 10dp; only the horizontal side follows paddingH, 15dp by
        // default.
        Column(modifier = Modifier.padding(horizontal = paddingH, vertical = 10.dp), content = content)
    }
}

/**
 * Connected and disconnected counts, each after its icon; a null count shows as 0.
 */
@Composable
fun ConnectedText(connected: Int?, disConnected: Int?) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(painter = painterResource(R.drawable.ic_connect), contentDescription = null)
        // For example connected = 5, disConnected = null shows 5 in blue and 0 in red; the 12dp
        // end padding separates the two pairs.
        Text(text = "${connected ?: 0}", modifier = Modifier.padding(start = 4.dp, end = 12.dp), style = body1, color = blue)
        Image(painter = painterResource(R.drawable.ic_disconnect), contentDescription = null)
        Text(text = "${disConnected ?: 0}", modifier = Modifier.padding(start = 4.dp), style = body1, color = red)
    }
}

/**
 * Round badge in the server type's colour with its icon.
 */
@Composable
fun CMSIcon(converColor: Color, iconSrc: Int) {
    // A 48dp circle filled with converColor, the icon centred at its own drawable size.
    Box(
        modifier = Modifier
            .size(48.dp)
            .background(color = converColor, shape = CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Image(painter = painterResource(iconSrc), contentDescription = null)
    }
}

/**
 * Entry of the home screen: icon on the entry's colour, title and a state dependent line (see
 * HomeCardContentLambda).
 */
@Composable
fun HomeCard(
    nav: HomeNav,
    connected: Int = 0,
    disconnected: Int = 0,
    state: LoginState = LoginState.NoAccount,
    noticeCount: Int? = null,
    onClick: () -> Unit
) {
    // Padding comes after fillMaxWidth in the card's modifier, so the 8dp lies outside the card
    // and spaces list entries.
    ContainerCard(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), onClick = onClick) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(
                modifier = Modifier.size(48.dp).background(color = nav.background, shape = CircleShape),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) { HomeCardIconLambda(nav)(this) }
            Column(modifier = Modifier.padding(start = 12.dp)) {
                Text(text = stringResource(nav.title), style = header2)
                // The returned composable is built and called on every recomposition, so it always
                // reflects the current state and counts.
                HomeCardContentLambda(nav, state, connected, disconnected, noticeCount)()
            }
        }
    }
}

/**
 * Server card: title, then counts (and the IP for a server) as in PlayerCardRowLambda.
 */
@Composable
fun PlayerCard(
    title: String,
    connected: Int,
    disConnected: Int,
    ip: String? = null,
    serverType: DeviceIconAndBackground = DeviceIconAndBackground.AllPlayer,
    onClick: () -> Unit
) {
    ContainerCard(modifier = Modifier.fillMaxWidth().padding(vertical = 7.dp), onClick = onClick) {
        Row(modifier = Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // serverType supplies both the badge colour and the icon, AllPlayer when not given.
            CMSIcon(converColor = serverType.background, iconSrc = serverType.icon)
            Column(modifier = Modifier.padding(start = 12.dp)) {
                // Kept to one line with an ellipsis, so a long title never pushes the counts row
                // down.
                Text(text = title, style = header2, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // ip is passed through unchanged, null included.
                PlayerCardRowLambda(serverType, connected, disConnected, ip)()
            }
        }
    }
}

@Composable
fun AllPlayerCard(title: String, connectedCount: Int, disconnectedCount: Int) {
    // No onClick, so this card is static and ignores taps; its title has no line limit, unlike
    // PlayerCard's.
    ContainerCard(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            CMSIcon(converColor = DeviceIconAndBackground.AllPlayer.background, iconSrc = DeviceIconAndBackground.AllPlayer.icon)
            Column(modifier = Modifier.padding(start = 12.dp)) {
                Text(text = title, style = header2)
                AllPlayerConnectedTextLambda(connectedCount, disconnectedCount)()
            }
        }
    }
}

/**
 * Card of one account: name, counts and IP; selecting is the only action.
 */
@Composable
fun SwitchCard(
    name: String,
    mainServerSet: Boolean,
    connected: Int,
    disconnected: Int,
    ip: String,
    onSelected: () -> Unit = SwitchCardClickLambda
) {
    // mainServerSet only changes the name's colour: blue when true, gray when false.
    AccountCard(name, if (mainServerSet) blue else gray, connected, disconnected, ip, onSelected)
}

@Composable
fun LogoutCard(name: String, connected: Int, disconnected: Int, ip: String, onClick: () -> Unit) {
    // Same layout as SwitchCard, but with the name always blue.
    AccountCard(name, blue, connected, disconnected, ip, onClick)
}

/**
 * Shared body of SwitchCard and LogoutCard: a coloured name over the counts and IP, with the whole
 * card clickable.
 */
@Composable
private fun AccountCard(name: String, color: Color, connected: Int, disconnected: Int, ip: String, onClick: () -> Unit) {
    ContainerCard(modifier = Modifier.fillMaxWidth().padding(vertical = 7.dp), onClick = onClick) {
        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)) {
            Text(text = name, style = header2, color = color)
            // Alignment.Bottom lines the IP text up with the bottom of the counts.
            Row(verticalAlignment = Alignment.Bottom) {
                ConnectedText(connected = connected, disConnected = disconnected)
                // weight(1f) gives the IP the width left after the counts, cut to one line with an
                // ellipsis, so the counts always show in full.
                Text(text = ip, modifier = Modifier.weight(1f), style = paragraph, color = gray, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

/**
 * Player row: name, group, and its connection icon.
 */
@Composable
fun SMPCard(title: String, group: String, isOnline: Boolean, onClick: () -> Unit = SmpCardClickLambda) {
    // Always enabled; title and group go straight through as hostName and groupName.
    CayinSMPCard(title, group, isOnline, true, onClick)
}

@Composable
fun CayinSMPCard(
    hostName: String,
    groupName: String,
    connected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit = CayinSmpCardClickLambda
) {
    // When disabled, onClick is dropped, so ContainerCard draws a static card that ignores taps;
    // nothing else changes in its look.
    ContainerCard(modifier = Modifier.fillMaxWidth(), onClick = if (enabled) onClick else null) {
        Row(modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                // The host name is cut to one line; the group below may wrap.
                Text(text = hostName, style = header2, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(text = groupName, style = paragraph, color = gray)
            }
            // connected picks the connect or disconnect icon; neither has a content description.
            Image(
                painter = painterResource(if (connected) R.drawable.ic_connect else R.drawable.ic_disconnect),
                contentDescription = null
            )
        }
    }
}

/**
 * Header of a player list: server icon, name, counts and the filter toggle.
 */
@Composable
fun CMSTopCard(title: String, online: Int?, offline: Int?, imgPainter: Painter, onFilterClick: () -> Unit) {
    // 14dp vertical padding outside the card, double the 7dp around the list cards.
    ContainerCard(modifier = Modifier.fillMaxWidth().padding(vertical = 14.dp)) {
        Row(modifier = Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon factory's composable is called with this Column's scope as receiver.
            Column { CmsTopCardIconLambda(imgPainter)(this) }
            Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                Text(text = title, style = header2)
                // online and offline stay nullable here; how nulls show is decided by the returned
                // composable.
                CmsTopCardConnectedTextLambda(online, offline)()
            }
            // The click handler is whatever CmsTopCardFilterClickLambda builds from onFilterClick.
            CayinIconButton(onClick = CmsTopCardFilterClickLambda(onFilterClick)) {
                Image(painter = painterResource(R.drawable.ic_filter), contentDescription = null)
            }
        }
    }
}

/**
 * One announcement: type icon, title and date; unread ones carry a red dot.
 */
@Composable
fun AnnounceCard(date: String, title: String, type: AnnounceType, isRead: Boolean, onClick: () -> Unit) {
    ContainerCard(modifier = Modifier.fillMaxWidth().padding(vertical = 7.dp), onClick = onClick) {
        Row(modifier = Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Image(painter = painterResource(type.icon), contentDescription = null)
            // weight(1f) lets the text column take the width between the icon and the dot.
            Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                Text(text = stringResource(type.title), style = caption, color = gray)
                // Titles stop at two lines with an ellipsis.
                Text(text = title, style = body1, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Text(text = date, style = caption, color = gray)
            }
            // The dot exists only while unread, so read cards give its 8dp to the text column.
            if (!isRead) Box(modifier = Modifier.size(8.dp).background(red, CircleShape))
        }
    }
}

/**
 * Title of a patch and its recommendation line.
 */
@Composable
fun PatchCard(title: String, recommend: String) {
    // A plain padded column with no card of its own; the caller supplies any container.
    Column(modifier = Modifier.fillMaxWidth().padding(15.dp)) {
        Text(text = title, style = header2, color = black)
        // An empty recommend drops the second line entirely rather than leaving a blank row.
        if (recommend.isNotEmpty()) Text(text = recommend, style = paragraph, color = red)
    }
}
