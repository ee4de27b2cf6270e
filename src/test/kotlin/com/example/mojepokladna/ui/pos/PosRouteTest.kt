/*
 * Drives the point-of-sale screen of the real app through Compose semantics in Robolectric,
 * finding nodes by their Czech labels and content descriptions. Each test starts a fresh app and
 * seeds its catalogue, optionally opens a shift, and only then launches MainActivity, so the
 * screen opens on that prepared state. Steps wait on screen text because the data updates arrive
 * asynchronously. After the UI steps, the tests read receipts, shifts and open orders back from
 * the repository to check what was actually stored.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.test.core.app.ActivityScenario
import com.example.mojepokladna.MainActivity
import com.example.mojepokladna.MojePokladnaApp
import com.example.mojepokladna.launchMainActivity
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.RefundType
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The default tablet-sized window shows the cart and its pay button beside the catalogue, so most
 * tests click "Zaplatit …" directly without first opening a sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class PosRouteTest {
    /**
     * An empty rule launches no activity by itself, which lets each test prepare the repository
     * before showPos launches MainActivity.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var app: MojePokladnaApp
    /**
     * Assigned only in showPos, so it stays uninitialised in any test that fails before launching.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>
    private val repository get() = app.repository

    @Before
    fun setUp() {
        // The seeded catalogue supplies the products these tests tap, such as Espresso at 49 Kč
        // and Cheesecake at 95 Kč.
        app = startApp()
        runBlocking { repository.ensureSeeded() }
    }

    @After
    fun tearDown() {
        // The check keeps tearDown from throwing on an uninitialised lateinit when a test never
        // launched the activity.
        if (::scenario.isInitialized) scenario.close()
    }

    private fun showPos(openShift: Boolean = true) {
        // The shift is opened with zero opening cash before launch, so the screen starts with a
        // shift already open; passing false leaves the "Otevřít" button for openShiftFromThePos.
        if (openShift) runBlocking { repository.openShift(0).ok() }
        scenario = rule.launchMainActivity(app)
    }

    /**
     * first() takes the flow's current list once, as a snapshot of every receipt at that moment.
     */
    private fun receipts() = runBlocking { repository.observeAllReceipts().first() }

    @Test
    fun browseByCategoryAndSearchIgnoringDiacritics() {
        showPos()
        rule.onNodeWithText("Vše").assertExists()
        // onFirst picks one node when the category label appears more than once on screen.
        rule.onAllNodesWithText("Zákusky").onFirst().performClick()
        rule.waitForNoText("Espresso")
        rule.onNodeWithText("Cheesecake").assertExists()

        // The search runs across all categories and ignores case and diacritics.
        rule.onNode(hasSetTextAction()).performTextInput("LIMONADA")
        rule.waitForNoText("Cheesecake")
        rule.onNodeWithText("Domácí limonáda").assertExists()

        // Replacement rather than input, so the field holds only "xyz" and nothing matches, which
        // brings up the clear-search button.
        rule.onNode(hasSetTextAction()).performTextReplacement("xyz")
        rule.waitForText("Vymazat hledání")
        rule.onNodeWithText("Vymazat hledání").performClick()
        rule.waitForText("Cheesecake")

        // Picking a category clears the search.
        rule.onNode(hasSetTextAction()).performTextInput("kava")
        rule.waitForText("Espresso")
        rule.onAllNodesWithText("Nápoje").onFirst().performClick()
        rule.waitForText("Ledový čaj")
        rule.onNodeWithText("kava").assertDoesNotExist()
        rule.onNodeWithText("Vše").performClick()
        rule.waitForText("Espresso")
    }

    @Test
    fun cartAddChangeRemoveAndClearWithTotalPiecesAndVat() {
        showPos()
        rule.tapProduct("Espresso")
        rule.tapProduct("Espresso")
        rule.tapProduct("Cheesecake")
        rule.waitForText("3 kusy")
        rule.onNodeWithText("193,00 Kč").assertExists()
        // 98 Kč at 21 % holds 17,01 Kč of VAT, 95 Kč at 12 % holds 10,18 Kč.
        rule.onNodeWithText("DPH 21 %").assertExists()
        rule.onNodeWithText("17,01 Kč").assertExists()
        rule.onNodeWithText("DPH 12 %").assertExists()
        rule.onNodeWithText("10,18 Kč").assertExists()

        // Cart lines follow the order they were added, so index 1 is Cheesecake: 193 + 95 = 288 Kč
        // and 4 pieces.
        rule.onAllNodesWithContentDescription("Zvýšit množství")[1].performClick()
        rule.waitForText("288,00 Kč")
        rule.onNodeWithText("4 kusy").assertExists()
        // Index 0 is Espresso: 288 − 49 = 239 Kč; removing that line then takes off its last 49
        // Kč, leaving 190 Kč for two Cheesecakes.
        rule.onAllNodesWithContentDescription("Snížit množství")[0].performClick()
        rule.waitForText("239,00 Kč")
        rule.onAllNodesWithContentDescription("Odebrat položku")[0].performClick()
        rule.waitForText("190,00 Kč")
        rule.onNodeWithText("2 kusy").assertExists()

        rule.onNodeWithText("Vymazat položky").performClick()
        rule.onNodeWithText("Vymazat položky z účtu?").assertExists()
        // The button and the dialog's confirm share the text, so the dialog's copy is targeted.
        rule.inDialog("Vymazat položky").performClick()
        rule.waitForText("0 kusů")
        rule.onNodeWithText("0,00 Kč").assertExists()
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    fun phoneSummaryBarOpensTheCartSheetWhichClosesOnATablet() {
        showPos()
        rule.tapProduct("Espresso")
        // On a phone-width window the pay button stays hidden until the "Rychlý prodej" summary
        // bar opens the cart sheet.
        rule.onNodeWithText("Zaplatit 49,00 Kč").assertDoesNotExist()
        rule.onNodeWithText("Rychlý prodej").performClick()
        rule.waitForText("Zaplatit 49,00 Kč")
        // The window widens to a tablet's and narrows back; the activity is recreated each time.
        for (qualifiers in listOf("w1280dp-h800dp", "w360dp-h720dp")) {
            RuntimeEnvironment.setQualifiers(qualifiers)
            scenario.recreate()
            rule.waitForIdle()
        }
        // After a round trip through tablet width, the sheet is not open again, so its pay button
        // is gone.
        rule.onNodeWithText("Zaplatit 49,00 Kč").assertDoesNotExist()
    }

    @Test
    fun openShiftFromThePos() {
        showPos(openShift = false)
        rule.onNodeWithText("Otevřít").performClick()
        // The amount is typed in koruna and stored in hellers: 1500 Kč becomes 150 000.
        rule.dialogField().performTextInput("1500")
        rule.inDialog("Otevřít směnu").performClick()
        rule.waitForText("Směna byla otevřena")
        assertEquals(150_000L, runBlocking { repository.observeOpenShift().first() }?.openingCashInCents)
        rule.onNodeWithText("Otevřít").assertDoesNotExist()
    }

    @Test
    fun payInCzkCashWithChangeThenTheSuccessDialog() {
        showPos()
        rule.tapProduct("Espresso")
        rule.onNodeWithText("Zaplatit 49,00 Kč").performClick()
        // Tendering 100 Kč against 49 Kč leaves 51 Kč of change.
        rule.dialogField().performTextInput("100")
        rule.onNodeWithText("Vrátit: 51,00 Kč").assertExists()
        rule.onNodeWithText("Potvrdit platbu").performClick()
        rule.waitForText("Hotovo")
        // A fresh app holds no receipts, so this payment must be the only one.
        val receipt = receipts().single()
        rule.onNodeWithText("Doklad ${receipt.receiptNumber}").assertExists()
        assertEquals(4_900L, receipt.totalInCents)
        assertEquals(PaymentMethod.CASH, receipt.paymentMethod)
        rule.onNodeWithText("Hotovo").performClick()
        rule.waitForNoText("Hotovo")
        rule.onNodeWithText("0 kusů").assertExists()
    }

    @Test
    fun payInForeignCashWithChangeInCzkOrInTheSameCurrency() {
        runBlocking { repository.setForeignCurrencyEnabled("EUR", true).ok() }
        showPos()
        rule.tapProduct("Espresso")
        rule.onNodeWithText("Zaplatit 49,00 Kč").performClick()
        rule.onNodeWithText("EUR").performClick()
        // Shows the 49 Kč total in EUR: 49 / 25 = 1,96 €.
        rule.onNodeWithText("1,96 €").assertExists()
        rule.dialogField().performTextInput("5")
        // 5 € at 25,00 Kč is 125 Kč, so 76 Kč go back.
        rule.waitForText("Vrátit: 76,00 Kč")
        rule.onNodeWithText("Potvrdit platbu").performClick()
        rule.waitForText("Hotovo")
        rule.onNodeWithText("5,00 €").assertExists()
        rule.onNodeWithText("Hotovo").performClick()

        rule.tapProduct("Espresso")
        rule.onNodeWithText("Zaplatit 49,00 Kč").performClick()
        rule.onNodeWithText("EUR").performClick()
        // The preset "5 €" amount is picked; switching off the "Vrátit v Kč" toggle gives change
        // in euros: 5 − 1,96 = 3,04 €.
        rule.onNodeWithText("5 €").performClick()
        rule.onNodeWithText("Vrátit v Kč").assertExists()
        rule.onNode(isToggleable()).performClick()
        rule.waitForText("Vrátit: 3,04 €")
        rule.onNodeWithText("Potvrdit platbu").performClick()
        rule.waitForText("Hotovo")

        // Newest first, so the first element is the second sale (euro change) and the second is
        // the first sale (koruna change).
        val (sameCurrency, inCzk) = receipts().sortedByDescending { it.id }
        assertEquals(listOf("CZK", 7_600L), listOf(inCzk.changeCurrencyCode, inCzk.changeAmountInCents))
        assertEquals(listOf("EUR", 304L), listOf(sameCurrency.changeCurrencyCode, sameCurrency.changeAmountInCents))
        assertEquals(500L, sameCurrency.paidForeignAmountInCents)
    }

    @Test
    fun splitTheBill() {
        showPos()
        repeat(3) { rule.tapProduct("Espresso") }
        rule.waitForText("3 kusy")
        rule.onNodeWithText("Rozdělit účet").performClick()
        // The cart also has "Zvýšit množství" buttons, so the one inside the split dialog is
        // chosen; one of the three pieces is then selected.
        rule.onNode(hasContentDescription("Zvýšit množství") and hasAnyAncestor(isDialog())).performClick()
        rule.onNodeWithText("1 / 3").assertExists()
        rule.inDialog("Zaplatit 49,00 Kč").performClick()
        rule.onNodeWithText("Potvrdit platbu").performClick()
        rule.waitForText("Hotovo")
        rule.onNodeWithText("Hotovo").performClick()
        rule.waitForText("2 kusy")
        // After paying one Espresso, the other two stay in the cart: 2 × 49 = 98 Kč.
        rule.onNodeWithText("Zaplatit 98,00 Kč").assertExists()
        assertEquals(4_900L, receipts().single().totalInCents)
    }

    @Test
    fun refundModeAndAStandaloneRefund() {
        showPos()
        // Refund mode can be entered from the screen's overflow menu and, further down, from the
        // cart's own menu; "Zrušit" leaves it again.
        rule.onNodeWithContentDescription("Další možnosti").performClick()
        rule.onNodeWithText("Režim vratky").performClick()
        rule.waitForText("Zrušit režim vratky")
        rule.onNodeWithText("Zrušit").performClick()
        rule.waitForNoText("Zrušit režim vratky")

        rule.onNodeWithContentDescription("Další možnosti košíku").performClick()
        rule.onNodeWithText("Režim vratky").performClick()
        rule.waitForText("Zrušit režim vratky")
        rule.tapProduct("Espresso")
        // In refund mode a tapped product goes into the cart at a negative price.
        rule.waitForText("-49,00 Kč")
        rule.onNodeWithText("Vrátit 49,00 Kč").performClick()
        // Card refunds are offered only when the settings allow them.
        rule.inDialog("Kartou").assertDoesNotExist()
        rule.dialogField().performTextInput("Reklamace")
        rule.inDialog("Vrátit 49,00 Kč").performClick()
        rule.waitForText("Hotovo")
        val refund = receipts().single()
        // A standalone refund stores a negative total and the typed reason.
        assertEquals(listOf(-4_900L, RefundType.STANDALONE_REFUND, "Reklamace"), listOf(refund.totalInCents, refund.refundType, refund.refundReason))
        rule.onNodeWithText("Hotovo").performClick()
        rule.waitForNoText("Zrušit režim vratky")
        rule.onNodeWithText("0 kusů").assertExists()
    }

    @Test
    fun parkAQuickSaleAsAnOpenOrder() {
        showPos()
        rule.tapProduct("Espresso")
        // Parking saves the current quick sale as a named open order and empties the cart.
        rule.onNodeWithText("Uložit jako účet").performClick()
        rule.dialogField().performTextInput("Okno")
        rule.inDialog("Uložit").performClick()
        rule.waitForText("Účet „Okno“ byl uložen")
        val order = runBlocking { repository.observeOpenOrders().first() }.single()
        assertEquals("Okno", order.name)
        assertEquals(listOf("Espresso" to 1), order.items.map { it.productName to it.quantity })
        rule.onNodeWithText("0 kusů").assertExists()
    }

    @Test
    fun productWithAnInactiveVatRateIsRefusedWithItsNotice() {
        runBlocking {
            // Deactivates the 21 % rate, which Espresso uses, so its product card is flagged and
            // tapping it adds nothing.
            val standard = repository.observeAllVatRates().first().first { it.ratePercent == 21.0 }
            repository.setVatRateActive(standard.id, false).ok()
        }
        showPos()
        rule.onAllNodesWithText("Neplatné DPH").onFirst().assertExists()
        rule.tapProduct("Espresso")
        rule.waitForText("Produkt „Espresso“ má neplatné DPH. Upravte sazbu v Nastavení.")
        rule.onNodeWithText("0 kusů").assertExists()
    }
}
