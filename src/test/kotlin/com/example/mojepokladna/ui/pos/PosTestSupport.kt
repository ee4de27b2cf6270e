package com.example.mojepokladna.ui.pos

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.rules.ActivityScenarioRule

typealias PosComposeRule = AndroidComposeTestRule<ActivityScenarioRule<ComponentActivity>, ComponentActivity>

/** Waits until a node with this text is on screen (Room works on its own threads). */
fun PosComposeRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

fun PosComposeRule.waitForNoText(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

/** A node with this text inside an open dialog (the screen below may show the same text). */
fun PosComposeRule.inDialog(text: String): SemanticsNodeInteraction =
    onNode(hasText(text) and hasAnyAncestor(isDialog()))

fun PosComposeRule.dialogField(): SemanticsNodeInteraction =
    onNode(hasSetTextAction() and hasAnyAncestor(isDialog()))

/** Taps the product card: the catalogue comes before the cart in the tree. */
fun PosComposeRule.tapProduct(name: String) {
    onAllNodesWithText(name).onFirst().performClick()
    waitForIdle()
}

/** Waits for a view-model state that no screen text shows, letting Room's threads run. */
fun PosComposeRule.awaitState(condition: () -> Boolean) {
    repeat(200) {
        waitForIdle()
        if (condition()) return
        Thread.sleep(50)
    }
    throw AssertionError("state not reached")
}
