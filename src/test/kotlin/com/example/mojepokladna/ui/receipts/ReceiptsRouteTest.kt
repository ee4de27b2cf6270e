/*
 * Exercises the receipts screen in Robolectric on sales written straight into the repository
 * before the screen is shown. Each test opens a shift, records sales with sell, then launches the
 * list and navigates by receipt number. Those numbers come from number and follow the order of the
 * sales. The tests cover search and filters, full storno and partial returns with their linked
 * documents, PDF sharing, and printing, and they check stored receipts against what the screen
 * shows.
 */
package com.example.mojepokladna.ui.receipts

import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.mojepokladna.MojePokladnaApp
import com.example.mojepokladna.data.CreatedReceiptSummary
import com.example.mojepokladna.line
import com.example.mojepokladna.model.ForeignCurrencyPaymentInfo
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.PosCartItem
import com.example.mojepokladna.model.PrinterType
import com.example.mojepokladna.model.formatShortDateRangeLabel
import com.example.mojepokladna.ok
import com.example.mojepokladna.startApp
import java.time.LocalDate
import java.time.Year
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.example.mojepokladna.printing.PdfDocumentHost
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PdfDocumentHost::class])
class ReceiptsRouteTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var app: MojePokladnaApp

    @Before
    fun setUp() {
        app = startApp()
        // Opens a shift with no opening cash before any sale is recorded.
        runBlocking { app.repository.openShift(0).ok() }
    }

    /**
     * n = 1 gives the current year followed by "-P1-0001"; %04d pads the sequence to four digits.
     */
    private fun number(n: Int) = "${Year.now()}-P1-%04d".format(n)
    /**
     * single fails unless the seeded catalogue holds exactly one product with that name.
     */
    private fun product(name: String) = runBlocking { app.repository.observeAllProducts().first() }.single { it.name == name }
    /**
     * Writes a receipt through the repository without the point-of-sale screen; foreign, when
     * given, records a foreign-currency cash payment.
     */
    private fun sell(vararg lines: PosCartItem, method: PaymentMethod = PaymentMethod.CASH, foreign: ForeignCurrencyPaymentInfo? = null): CreatedReceiptSummary =
        runBlocking { app.repository.createSaleReceiptFromItems(lines.toList(), method, foreignPayment = foreign).ok() }
    /**
     * Menu entries live in a popup; limiting the match to it avoids the filter chip, which shows
     * the chosen entry's text.
     */
    private fun menu(text: String) = rule.onNode(hasText(text) and hasAnyAncestor(isPopup())).performClick()
    private fun inDialog(text: String) = rule.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    /** Waits until exactly the given receipts of 1..3 are listed. */
    private fun shown(vararg numbers: Int) = (1..3).forEach {
        // Numbers outside the given set must be absent, so shown() with no arguments expects an
        // empty list.
        if (it in numbers) rule.waitForText(number(it)) else rule.waitForNoText(number(it))
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // all three receipts in view
    fun listWithSearchEachFilterAndReset() {
        // Receipt 1 is cash, 2 is card with two Cheesecakes, 3 is cash paid in euros.
        sell(product("Espresso").line())
        sell(product("Cheesecake").line(2), method = PaymentMethod.CARD)
        sell(product("Espresso").line(), foreign = ForeignCurrencyPaymentInfo("EUR", "€", 2500, 10_000, "CZK", 0))
        rule.showReceipts(app)
        shown(1, 2, 3)

        // Only receipt 2 holds a product matching "cheese".
        rule.onNode(hasSetTextAction()).performTextInput("cheese")
        shown(2)
        rule.onNodeWithContentDescription("Vymazat hledání").performClick()
        shown(1, 2, 3)

        rule.onNodeWithText("Všechny typy").performClick()
        // No stornos or refunds exist yet, so this type filter empties the list.
        menu("Storna a vratky")
        shown()
        rule.onAllNodesWithText("Zrušit filtry").assertCountEquals(2)[1].performClick()
        shown(1, 2, 3)

        // The "Hotově" filter also lists receipt 3, since foreign cash counts as cash.
        for ((filter, expected) in listOf("Hotově" to intArrayOf(1, 3), "Kartou" to intArrayOf(2), "Cizí měna" to intArrayOf(3))) {
            rule.onNodeWithText("Všechny platby").performClick()
            menu(filter)
            shown(*expected)
            // Scrolled to first because the reset button may lie outside the visible area.
            rule.onNodeWithText("Zrušit filtry").performScrollTo().performClick()
            shown(1, 2, 3)
        }

        rule.onNodeWithText("Vše").performClick()
        menu("Včera")
        shown()
        // The date chip now reads "Včera", so it is clicked under that label to reopen the menu.
        rule.onNodeWithText("Včera").performClick()
        menu("Dnes")
        shown(1, 2, 3)

        val today = LocalDate.now()
        rule.onNodeWithText("Dnes").performClick()
        menu("Vlastní rozsah")
        // Two days ago through yesterday excludes today's sales; the later range from yesterday
        // through today includes all three.
        rule.pickRange(today.minusDays(2), today.minusDays(1))
        shown()
        rule.onNodeWithText(formatShortDateRangeLabel(today.minusDays(2), today.minusDays(1))).performClick()
        menu("Vlastní rozsah")
        rule.pickRange(today.minusDays(1), today)
        shown(1, 2, 3)
        rule.onNodeWithText(formatShortDateRangeLabel(today.minusDays(1), today)).assertExists()
    }

    @Test
    fun detailAndFullStornoWithReasonAndLinkedDocuments() {
        // Card refunds are allowed, but the cash sale must still be refunded in cash only.
        runBlocking { app.repository.setAllowCardRefund(true) }
        val sale = sell(product("Espresso").line(2))
        // The payer setting is switched off after the first sale, so only receipt 2 lacks a VAT
        // breakdown.
        runBlocking { app.repository.setVatPayer(false) }
        sell(product("Cheesecake").line())
        rule.showReceipts(app)
        rule.waitForText(number(1))
        rule.onNodeWithText(number(1)).performClick()
        rule.waitForText("2 × Espresso")
        rule.onNodeWithText("Rozpis DPH").assertExists()

        rule.onNodeWithText("Storno").performScrollTo().performClick()
        rule.waitForText("Storno dokladu ${number(1)}")
        // a cash sale is refunded in cash even where card refunds are allowed
        rule.onAllNodesWithText("Kartou").assertCountEquals(0)
        rule.onNodeWithText("Chyba obsluhy").performClick()
        rule.onNodeWithText("Potvrdit").performClick()
        rule.waitForText("Vystaven storno doklad", substring = true)
        rule.onNodeWithText("Zobrazit").performClick()

        rule.waitForText("K dokladu č.: ${number(1)}")
        rule.onNodeWithText("Plné storno").assertExists()
        rule.onNodeWithText("Důvod: Chyba obsluhy").assertExists()
        // The storno links back to the sale, keeps its cash method and negates its total.
        val storno = runBlocking { app.repository.observeAllReceipts().first() }.single { it.isStorno }
        assertEquals(sale.receiptId, storno.stornoOfReceiptId)
        assertEquals(PaymentMethod.CASH, storno.paymentMethod)
        assertEquals(-sale.totalInCents, storno.totalInCents)

        // The link leads back to the original, which now shows as cancelled, with storno and
        // returns disabled and a link on to the storno.
        rule.onNodeWithText("K dokladu č.: ${number(1)}").performClick()
        rule.waitForText("Stornováno")
        rule.onNodeWithText("Storno").assertIsNotEnabled()
        rule.onNodeWithText("Vrátit položky").assertIsNotEnabled()
        rule.onNodeWithText("Plné storno ${storno.receiptNumber}", substring = true).performScrollTo().performClick()
        rule.waitForText("K dokladu č.: ${number(1)}")

        rule.onNodeWithContentDescription("Zpět na seznam dokladů").performScrollTo().performClick()
        rule.waitForText(number(2))
        rule.onNodeWithText(number(2)).performClick()
        rule.waitForText("1 × Cheesecake")
        rule.onNodeWithText("Rozpis DPH").assertDoesNotExist()
    }

    @Test
    fun partialReturnOfChosenQuantitiesThenStornoRefusedAndCardRefundWhenAllowed() {
        // A card sale of 2 Espressos (98 Kč) and 1 Cheesecake (95 Kč), 193 Kč in all.
        val sale = sell(product("Espresso").line(2), product("Cheesecake").line(), method = PaymentMethod.CARD)
        rule.showReceipts(app)
        rule.waitForText(number(1))
        rule.onNodeWithText(number(1)).performClick()
        rule.waitForText("Vrátit položky")
        rule.onNodeWithText("Vrátit položky").performScrollTo().performClick()

        // three taps on two remaining pieces select two
        rule.waitForText("zbývá 2 ks", substring = true)
        // Taps: three adds stop at the 2 Espressos left, one removal gives 1, one more add gives
        // 2, hence "2 kusy • 98,00 Kč".
        repeat(3) { rule.onAllNodesWithContentDescription("Přidat")[0].performClick() }
        rule.onAllNodesWithContentDescription("Ubrat")[0].performClick()
        rule.onAllNodesWithContentDescription("Přidat")[0].performClick()
        rule.onNodeWithText("2 kusy • 98,00 Kč").performClick()

        rule.waitForText("Vratka k dokladu ${number(1)}")
        inDialog("Kartou").assertDoesNotExist() // card refunds are off
        rule.onNodeWithText("Potvrdit").performClick()
        rule.waitForText("Vystavena vratka", substring = true)
        rule.onNodeWithText("Zobrazit").performClick()
        rule.waitForText("Částečná vratka")
        rule.onNodeWithText("K dokladu č.: ${number(1)}").performClick()

        // A partial return leaves 1 Cheesecake (95 Kč) and disables a full storno.
        rule.waitForText("Částečně vráceno • zbývá 1 kus (95,00 Kč)")
        rule.onNodeWithText("Storno").assertIsNotEnabled()

        runBlocking { app.repository.setAllowCardRefund(true) }
        rule.onNodeWithText("Vrátit položky").performScrollTo().performClick()
        // The Espressos are fully returned, so only the Cheesecake row can still be added.
        rule.onAllNodesWithContentDescription("Přidat").assertCountEquals(1)[0].performClick()
        rule.onNodeWithText("1 kus • 95,00 Kč").performClick()
        // Waits for the changed setting to reach the open dialog before the card option is
        // clicked.
        rule.awaitTrue { rule.onAllNodes(hasText("Kartou") and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() } // card refunds now on
        inDialog("Kartou").performClick()
        rule.onNodeWithText("Potvrdit").performClick()
        rule.waitForText("Vystavena vratka", substring = true)

        val refunds = runBlocking { app.repository.observeAllReceipts().first() }.filter { it.stornoOfReceiptId == sale.receiptId }
        // The later card refund comes first in the order observeAllReceipts returns, ahead of the
        // earlier cash refund.
        assertEquals(listOf(PaymentMethod.CARD, PaymentMethod.CASH), refunds.map { it.paymentMethod })
        // Both refunds together return the whole sale: −98 − 95 = −193 Kč.
        assertEquals(-sale.totalInCents, refunds.sumOf { it.totalInCents })
        rule.waitForText("Stornováno")
        rule.onNodeWithText("Vrátit položky").assertIsNotEnabled()
    }

    @Test
    fun sharePdfThenReprintWithoutPrinterAndOnNetworkPrinter() {
        sell(product("Espresso").line())
        // showReceipts returns the screen's view model, used later to watch the printer setting.
        val viewModel = rule.showReceipts(app)
        rule.waitForText(number(1))
        rule.onNodeWithText(number(1)).performClick()
        rule.waitForText("Sdílet PDF")
        rule.onNodeWithText("Sdílet PDF").performScrollTo().performClick()
        // Waits until the share action has started an activity, then checks it is a chooser
        // wrapping a PDF intent.
        rule.awaitTrue { shadowOf(app).peekNextStartedActivity() != null }
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        assertEquals("application/pdf", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        // The shared PDF must be the only one in the cache directory, carry the receipt number in
        // its name and not be empty.
        val pdf = app.cacheDir.walk().single { it.name.endsWith(".pdf") }
        assertTrue(pdf.name.contains(number(1)) && pdf.length() > 0)

        rule.onNodeWithText("Tisk").performScrollTo().performClick()
        rule.waitForText("Tiskárna není zapnutá", substring = true)
        val job = app.networkPrinter()
        // After networkPrinter(), the test waits until the view model reports a network ESC/POS
        // printer before retrying.
        rule.awaitTrue { viewModel.uiState.value.appSettings.printerType == PrinterType.NETWORK_ESCPOS }
        rule.onNodeWithText("Zkusit znovu").performClick()
        // The bytes sent to the printer are read as ISO-8859-1 text and must contain the receipt
        // number.
        assertTrue(String(job.get(20, TimeUnit.SECONDS), Charsets.ISO_8859_1).contains(number(1)))
        rule.waitForText("Doklad ${number(1)} byl odeslán na tiskárnu")
    }
}
