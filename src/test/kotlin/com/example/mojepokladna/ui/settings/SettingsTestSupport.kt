package com.example.mojepokladna.ui.settings

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.example.mojepokladna.MojePokladnaApp
import com.example.mojepokladna.model.AppSettings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

typealias SettingsRule = AndroidComposeTestRule<ActivityScenarioRule<ComponentActivity>, ComponentActivity>

/** SettingsRoute as the app's navigation shows it, with the app's own view model and printing. */
internal fun SettingsRule.showSettings(app: MojePokladnaApp, section: SettingsSection?) {
    runBlocking { app.repository.ensureSeeded() }
    setContent {
        val viewModel: SettingsViewModel = viewModel(factory = SettingsViewModelFactory(app.repository))
        SettingsRoute(viewModel, app.printManager, section, 0, WindowInsets(0))
    }
    waitForIdle()
}

/** Waits for a text (Room works on its own threads; snackbars come after the write). */
fun SettingsRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

fun SettingsRule.waitForNoText(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

/** Waits until the stored data satisfy [condition]. */
fun SettingsRule.waitFor(condition: suspend () -> Boolean) = waitUntil(10_000) { runBlocking { condition() } }

fun SettingsRule.waitForSettings(app: MojePokladnaApp, condition: (AppSettings) -> Boolean) =
    waitFor { condition(app.repository.observeAppSettings().first()) }

/** Taps the text itself (a card's centre may hold one of its buttons). */
fun SettingsRule.tapText(text: String) = onNodeWithText(text, useUnmergedTree = true).performClick()

/** The switch on the card (or row) that shows [text]. */
fun SettingsRule.switchOf(text: String): SemanticsNodeInteraction =
    onNode(isToggleable() and (hasText(text) or hasAnyAncestor(hasText(text))))

/** Waits until the screen shows the switch of [text] in the given state (the data may come first). */
fun SettingsRule.waitForSwitch(text: String, on: Boolean) =
    waitUntil(10_000) { runCatching { switchOf(text).assert(if (on) isOn() else isOff()) }.isSuccess }

fun SettingsRule.waitForEnabled(text: String) =
    waitUntil(10_000) { runCatching { onNodeWithText(text).assertIsEnabled() }.isSuccess }

fun SettingsRule.inDialog(text: String): SemanticsNodeInteraction =
    onNode(hasText(text) and hasAnyAncestor(isDialog()))

/** The text field labelled [label]. */
fun SettingsRule.field(label: String): SemanticsNodeInteraction = onNode(hasSetTextAction() and hasText(label))

fun SettingsRule.type(label: String, text: String) = field(label).performTextReplacement(text)
