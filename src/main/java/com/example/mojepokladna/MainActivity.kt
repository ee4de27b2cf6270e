/*
 * Hosts the whole Compose UI on top of the shared objects owned by MojePokladnaApp. It collects
 * the app settings flow, turns the theme mode into a dark/light decision, styles the system bars
 * to match, and shows the main navigation screen inside the themed content. A beta disclaimer
 * dialog is laid over the screen until it is dismissed once. Its acceptance is stored both in the
 * preferences and in saveable Compose state.
 */
package com.example.mojepokladna

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.SystemBarStyle
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.example.mojepokladna.ui.common.BetaDisclaimerDialog
import com.example.mojepokladna.ui.navigation.MojePokladnaAppScreen
import com.example.mojepokladna.ui.theme.MojePokladnaTheme
import com.example.mojepokladna.ui.theme.resolveDarkTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns on edge-to-edge with the default bar styles before any content is set; the
        // LaunchedEffect below then replaces them with transparent bars for the resolved theme.
        enableEdgeToEdge()
        // This cast throws ClassCastException unless the manifest registers MojePokladnaApp as the
        // application class.
        val app = application as MojePokladnaApp

        setContent {
            val appSettings by app.appSettingsState.collectAsStateWithLifecycle()
            val isDarkTheme = resolveDarkTheme(appSettings.themeMode)
            // Seeded from the preferences only on first composition, and rememberSaveable keeps it
            // across configuration changes, so onDismiss must update this state as well as the
            // stored flag.
            var hasAcceptedBetaDisclaimer by rememberSaveable { mutableStateOf(app.appPreferences.hasAcceptedBetaDisclaimer) }

            // Re-apply transparent system bars whenever the resolved theme changes
            LaunchedEffect(isDarkTheme) {
                // Both the light and dark scrims are transparent here, so the bars stay
                // see-through whichever theme is active.
                val barStyle = if (isDarkTheme) {
                    SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
                } else {
                    SystemBarStyle.light(
                        android.graphics.Color.TRANSPARENT,
                        android.graphics.Color.TRANSPARENT
                    )
                }
                enableEdgeToEdge(statusBarStyle = barStyle, navigationBarStyle = barStyle)
            }

            MojePokladnaTheme(
                colorProfile = appSettings.colorProfile,
                themeMode = appSettings.themeMode,
            ) {
                MojePokladnaAppScreen(
                    repository = app.repository,
                    printManager = app.printManager,
                )
                // Declared after the main screen inside the theme, so the dialog is drawn over it
                // with themed colours.
                if (!hasAcceptedBetaDisclaimer) {
                    // Dismissing writes the persistent flag before the local state, so the dialog
                    // stays hidden after this composition and on later launches.
                    BetaDisclaimerDialog(
                        onDismiss = {
                            app.appPreferences.hasAcceptedBetaDisclaimer = true
                            hasAcceptedBetaDisclaimer = true
                        },
                    )
                }
            }
        }
    }
}
