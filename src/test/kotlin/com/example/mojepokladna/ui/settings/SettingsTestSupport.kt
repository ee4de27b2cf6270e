package com.example.mojepokladna.ui.settings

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
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.example.mojepokladna.MainActivity
import com.example.mojepokladna.MojePokladnaApp
import com.example.mojepokladna.launchMainActivity
import com.example.mojepokladna.model.AppSettings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

typealias SettingsRule = ComposeTestRule

/** MainActivity on "Nastavení", then [section] opened from the settings list. */
internal fun SettingsRule.showSettings(app: MojePokladnaApp, section: SettingsSection): ActivityScenario<MainActivity> {
    val scenario = launchMainActivity(app, "Nastavení")
    tapText(section.title)
    waitForIdle()
    return scenario
}

/** Waits for a text (Room works on its own threads; snackbars come after the write). */
fun SettingsRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(30_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

fun SettingsRule.waitForNoText(text: String) =
    waitUntil(30_000) { onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

/** Waits until the stored data satisfy [condition]. */
fun SettingsRule.waitFor(condition: suspend () -> Boolean) = waitUntil(30_000) { runBlocking { condition() } }

fun SettingsRule.waitForSettings(app: MojePokladnaApp, condition: (AppSettings) -> Boolean) =
    waitFor { condition(app.repository.observeAppSettings().first()) }

/** Taps the text itself (a card's centre may hold one of its buttons). */
fun SettingsRule.tapText(text: String) = onNodeWithText(text, useUnmergedTree = true).performClick()

/** The switch on the card (or row) that shows [text]. */
fun SettingsRule.switchOf(text: String): SemanticsNodeInteraction =
    onNode(isToggleable() and (hasText(text) or hasAnyAncestor(hasText(text))))

/** Waits until the screen shows the switch of [text] in the given state (the data may come first). */
fun SettingsRule.waitForSwitch(text: String, on: Boolean) =
    waitUntil(30_000) { runCatching { switchOf(text).assert(if (on) isOn() else isOff()) }.isSuccess }

fun SettingsRule.waitForEnabled(text: String) =
    waitUntil(30_000) { runCatching { onNodeWithText(text).assertIsEnabled() }.isSuccess }

fun SettingsRule.inDialog(text: String): SemanticsNodeInteraction =
    onNode(hasText(text) and hasAnyAncestor(isDialog()))

/** The text field labelled [label]. */
fun SettingsRule.field(label: String): SemanticsNodeInteraction = onNode(hasSetTextAction() and hasText(label))

fun SettingsRule.type(label: String, text: String) = field(label).performTextReplacement(text)
