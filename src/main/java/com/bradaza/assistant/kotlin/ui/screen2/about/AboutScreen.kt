/*
 * Builds an About screen in Jetpack Compose as a single column of rows, each a title with a
 * trailing control, separated by dividers. The screen reads the language and script once per
 * composition and passes them into termsURL and privacyURL, which choose between a default, a tw
 * or a cn page. The web rows open that address through intentToWebPage. The announcement and
 * support rows only call the callbacks the caller supplies, so navigation stays outside this
 * screen.
 */
package com.bradaza.assistant.kotlin.ui.screen2.about

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.CayinIconButton
import com.bradaza.assistant.kotlin.ui.screen.intentToWebPage
import com.bradaza.assistant.kotlin.ui.theme.body2
import com.bradaza.assistant.kotlin.ui.theme.colorLightBlue
import com.bradaza.assistant.kotlin.ui.theme.light
import com.bradaza.assistant.kotlin.ui.theme.white
import java.util.Locale

@Composable
@Preview
fun PrevAbout() {
    // The trailing lambda fills toSupport. Both callbacks do nothing, so the preview only renders
    // the rows.
    AboutScreen(toAnnouncement = {}) {
    }
}

@Composable
fun AboutScreen(
    modifier: Modifier = Modifier,
    toAnnouncement: () -> Unit,
    toSupport: () -> Unit,
) {
    val context = LocalContext.current
    val locale = Locale.getDefault()
    // This is true only when the default locale carries the explicit script "Hant". For example,
    // zh-Hant-TW gives language "zh" and script "Hant", so the flag is true; a locale with
    // language "zh" and no script gives false.
    val isTraditionalChinese = locale.language == "zh" && locale.script == "Hant"
    // This language comes from the first locale of the Compose configuration, while the flag above
    // comes from Locale.getDefault(). Both values are captured here and later passed to the URL
    // functions.
    val currentLocale = LocalConfiguration.current.locales[0].language
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(light),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The address is computed when the button is clicked, from the values captured above, and
        // handed with the context to intentToWebPage.
        AboutRow(title = stringResource(id = R.string.about_terms_of_service)) {
            CayinIconButton(
                onClick = {
                    intentToWebPage(termsURL(currentLocale, isTraditionalChinese), context)
                },
                content = AboutScreenLambda1
            )
        }
        AboutRow(title = stringResource(id = R.string.about_privacy_policy)) {
            CayinIconButton(
                onClick = {
                    intentToWebPage(privacyURL(currentLocale, isTraditionalChinese), context)
                },
                content = AboutScreenLambda2
            )
        }
        // This row and the support row open no page themselves; clicking only invokes the callback
        // the caller passed in.
        AboutRow(title = stringResource(id = R.string.announce)) {
            CayinIconButton(
                onClick = {
                    toAnnouncement.invoke()
                },
                content = AboutScreenLambda3
            )
        }
        AboutRow(title = stringResource(id = R.string.support)) {
            CayinIconButton(
                onClick = {
                    toSupport.invoke()
                },
                content = AboutScreenLambda4
            )
        }
        // The version suffix is fixed text appended to the localized label; it is not read from
        // the installed package.
        AboutRow(
            title = stringResource(id = R.string.about_app_version) + " 2.1.24309",
            right = AboutScreenLambda5
        )
    }
}

/**
 * Because the title has weight 1f, it takes all leftover width and pushes the right content to the
 * row's end. The Divider is emitted after the Row, so every row, the last included, is followed by
 * a line.
 */
@Composable
fun AboutRow(modifier: Modifier = Modifier, title: String, right: @Composable () -> Unit) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(white)
            .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, modifier = Modifier.weight(1f), style = body2)
        right()
    }
    Divider(color = colorLightBlue)
}

/**
 * The first match wins: "en" gives the default page, "zh" gives the tw page when the flag is true
 * and the cn page otherwise, and any other code, empty included, gives the default page. For
 * example, ("zh", false) yields the cn page.
 */
fun privacyURL(currentLanguage: String, isTraditionalChinese: Boolean): String = when {
    currentLanguage == Locale("en").language -> "https://www.vendor.example/privacy.html"
    currentLanguage == Locale("zh").language -> {
        if (isTraditionalChinese)
            "https://www.vendor.example/tw/privacy.html"
        else
            "https://www.vendor.example/cn/privacy.html"
    }

    else -> {
        "https://www.vendor.example/privacy.html"
    }
}

/**
 * This uses the same branching as privacyURL, applied to the terms page.
 */
fun termsURL(currentLanguage: String, isTraditionalChinese: Boolean): String = when {
    currentLanguage == Locale("en").language -> "https://www.vendor.example/support/Services_Terms_and_Conditions.html"
    currentLanguage == Locale("zh").language -> {
        if (isTraditionalChinese)
            "https://www.vendor.example/tw/support/Services_Terms_and_Conditions.html"
        else
            "https://www.vendor.example/cn/support/Services_Terms_and_Conditions.html"
    }

    else -> {
        "https://www.vendor.example/support/Services_Terms_and_Conditions.html"
    }
}

/**
 * This follows the same language and flag rule as the two functions above, applied to the inquiry
 * page.
 */
fun supportURL(currentLanguage: String, isTraditionalChinese: Boolean): String = when {
    currentLanguage == Locale("en").language -> "https://www.vendor.example/support/inquiry.php"
    currentLanguage == Locale("zh").language -> {
        if (isTraditionalChinese)
            "https://www.vendor.example/tw/support/inquiry.php"
        else
            "https://www.vendor.example/cn/support/inquiry.php"
    }

    else -> {
        "https://www.vendor.example/support/inquiry.php"
    }
}
