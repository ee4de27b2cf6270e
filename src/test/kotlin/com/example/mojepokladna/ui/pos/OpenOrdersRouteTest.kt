/*
 * Walks the main activity's tables screen through one whole flow. A seeded order is opened in the
 * POS and gets a product; two more orders are created, one from a preset and one under a typed
 * name; the seeded one is renamed and then cancelled; finally the screen returns to quick sale.
 * setUp seeds the data, opens a shift and creates "Stůl 1" before launching, so the screen starts
 * with one open order. Checks mix waits for UI text with direct reads of the repository's open
 * orders, and the screen is 1280 by 800 dp.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.example.mojepokladna.MainActivity
import com.example.mojepokladna.MojePokladnaApp
import com.example.mojepokladna.launchMainActivity
import com.example.mojepokladna.model.OpenOrder
import com.example.mojepokladna.ok
import com.example.mojepokladna.startApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class OpenOrdersRouteTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var app: MojePokladnaApp
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun setUp() {
        app = startApp()
        runBlocking {
            app.repository.ensureSeeded()
            app.repository.openShift(0).ok()
            app.repository.createOpenOrder("Stůl 1").ok()
        }
        // Launching only after the data exists means the first composition already sees the seeded
        // order.
        scenario = rule.launchMainActivity(app, "Stoly")
    }

    @After
    fun tearDown() = scenario.close()

    /**
     * Reads the repository directly, so the checks do not depend on what the UI shows.
     */
    private fun orders(): List<OpenOrder> = runBlocking { app.repository.observeOpenOrders().first() }

    /**
     * Waiting for the order count confirms that the list has been shown again before the next
     * step.
     */
    private fun backToTables(count: String) {
        rule.onNodeWithContentDescription("Stoly").performClick()
        rule.waitForText(count)
    }

    /**
     * Several cards carry the same buttons, so the button is matched only under an ancestor that
     * holds the order's name.
     */
    private fun onCard(order: String, button: String) =
        rule.onNode(hasText(button) and hasAnyAncestor(hasText(order)))

    @Test
    fun listCreateOpenRenameCancelAndBackToQuickSale() {
        rule.waitForText("1 otevřený účet")
        // The seeded order starts with no items.
        rule.onNodeWithText("0 kusů").assertExists()

        // Opened in the POS: products go onto the order.
        rule.onNodeWithText("Stůl 1").performClick()
        rule.waitForText("Espresso")
        rule.tapProduct("Espresso")
        // The item count is polled in the repository with a long timeout, since the tap's write is
        // not done when performClick returns.
        rule.waitUntil(30_000) { orders().single().pieceCount == 1 }
        backToTables("1 otevřený účet")
        rule.waitForText("Aktivní")
        // 49,00 Kč is the order's total after one Espresso.
        rule.waitForText("49,00 Kč")

        // Created from a preset, and by an own name; each opens in the POS.
        rule.onNodeWithText("Nový účet / Stůl").performClick()
        // Picking a preset creates the order and opens it in the POS at once, which the product
        // list and the order name show.
        rule.onNodeWithText("Bar").performClick()
        rule.waitForText("Espresso")
        rule.waitForText("Bar")
        backToTables("2 otevřené účty")
        rule.onNodeWithText("Nový účet / Stůl").performClick()
        rule.onNodeWithText("Vlastní název účtu / stolu").assertExists()
        rule.dialogField().performTextInput("Okno")
        rule.inDialog("Uložit").performClick()
        // The switch button is waited for before it is clicked, because the POS with the new order
        // appears only after saving.
        rule.waitUntil(30_000) { rule.onAllNodesWithContentDescription("Přepnout na Rychlý prodej").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Přepnout na Rychlý prodej").performClick()
        // Switching to quick sale takes the order's name off screen, but the order stays open, as
        // the count of three shows.
        rule.waitForNoText("Okno")
        backToTables("3 otevřené účty")

        onCard("Stůl 1", "Přejmenovat").performClick()
        // The new name has a trailing space; the message quotes "Zahrada" without it, so names are
        // trimmed.
        rule.dialogField().performTextReplacement("Zahrada ")
        rule.inDialog("Uložit").performClick()
        rule.waitForText("Účet byl přejmenován na „Zahrada“")
        // Waits until the renamed card shows its cancel button, so that onCard finds it under the
        // new name.
        rule.waitUntil(30_000) { rule.onAllNodes(hasText("Zrušit") and hasAnyAncestor(hasText("Zahrada"))).fetchSemanticsNodes().isNotEmpty() }
        onCard("Zahrada", "Zrušit").performClick()
        rule.inDialog("Zrušit účet").performClick()
        rule.waitForText("Účet „Zahrada“ byl zrušen")
        rule.waitForText("2 otevřené účty")
        // Only the preset and typed orders remain; the renamed one is gone after cancelling.
        assertEquals(setOf("Bar", "Okno"), orders().map { it.name }.toSet())

        rule.onNodeWithText("Rychlý prodej").performClick()
        rule.waitForText("Espresso")
    }
}
