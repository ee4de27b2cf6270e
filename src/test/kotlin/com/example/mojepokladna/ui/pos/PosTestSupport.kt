package com.example.mojepokladna.ui.pos

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick

/** Waits until a node with this text is on screen (Room works on its own threads). */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(30_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitForNoText(text: String) =
    waitUntil(30_000) { onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

/** A node with this text inside an open dialog (the screen below may show the same text). */
fun ComposeTestRule.inDialog(text: String): SemanticsNodeInteraction =
    onNode(hasText(text) and hasAnyAncestor(isDialog()))

fun ComposeTestRule.dialogField(): SemanticsNodeInteraction =
    onNode(hasSetTextAction() and hasAnyAncestor(isDialog()))

/** Taps the product card: the catalogue comes before the cart in the tree. */
fun ComposeTestRule.tapProduct(name: String) {
    onAllNodesWithText(name).onFirst().performClick()
    waitForIdle()
}

/** Waits for a view-model state that no screen text shows, letting Room's threads run. */
fun ComposeTestRule.awaitState(condition: () -> Boolean) {
    repeat(600) {
        waitForIdle()
        if (condition()) return
        Thread.sleep(50)
    }
    throw AssertionError("state not reached")
}
