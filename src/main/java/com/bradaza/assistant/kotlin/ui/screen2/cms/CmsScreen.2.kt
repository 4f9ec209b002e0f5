package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.ModelRole
import com.bradaza.assistant.kotlin.ui.component.CayinCard
import com.bradaza.assistant.kotlin.ui.component.ContainerCard
import com.bradaza.assistant.kotlin.ui.theme.black
import com.bradaza.assistant.kotlin.ui.theme.blue
import com.bradaza.assistant.kotlin.ui.theme.caption
import com.bradaza.assistant.kotlin.ui.theme.cornerDown
import com.bradaza.assistant.kotlin.ui.theme.header2
import com.bradaza.assistant.kotlin.ui.theme.yellow

/**
 * Draws only a blue block 237 dp tall with rounded lower corners and no content, so other content
 * has to be laid over it to show anything.
 */
@Composable
fun CmsInfoBackground() {
    ContainerCard(
        modifier = Modifier
            .fillMaxWidth()
            .height(237.dp),
        container = blue,
        cornerDown = cornerDown,
    ) {}
}

/**
 * Shows the model name and OS as plain captions under a localized heading, in that order, on a
 * yellow card with a black border.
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
            // The icon sits beside the text column and is ignored by screen readers, since the
            // model text next to it carries the meaning.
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

                // The role row is drawn only when a role is given; with null the card ends after
                // the OS line and leaves no empty space.
                role?.let { Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The role's icon and label come from its own resource ids, so each role
                    // supplies both.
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
