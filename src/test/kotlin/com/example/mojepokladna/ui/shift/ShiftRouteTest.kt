/*
 * Drives the shift screen end to end under Robolectric. Each test seeds state straight through the
 * repository (enabled currencies, an open shift, sales), opens MainActivity on "Směna" and clicks
 * through the Compose rule. It then checks both the on-screen figures and what the repository
 * stored. Printing tests point the app at a loopback socket whose connections are read whole into
 * the printed queue, and nextJob hands each job back in order. Most checks poll for up to 30
 * seconds, because writes, snackbars and print jobs land after the click returns.
 */
package com.example.mojepokladna.ui.shift

import android.content.Intent
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.mojepokladna.MojePokladnaApp
import com.example.mojepokladna.data.PosRepository
import com.example.mojepokladna.error
import com.example.mojepokladna.launchMainActivity
import com.example.mojepokladna.line
import com.example.mojepokladna.model.CashMovementType
import com.example.mojepokladna.model.EscPosPrintMode
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.PrinterType
import com.example.mojepokladna.model.formatMoney
import com.example.mojepokladna.model.toKc
import com.example.mojepokladna.model.toSignedKc
import com.example.mojepokladna.ok
import com.example.mojepokladna.printing.PdfDocumentHost
import com.example.mojepokladna.startApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread

/**
 * JUnit 4 makes a new instance for each test method, so every test gets its own app from setUp and
 * its own empty printed queue.
 */
@RunWith(RobolectricTestRunner::class)
// 320dp: under Robolectric a wider window makes a dialog's default-width text field relayout forever
@Config(qualifiers = "w320dp-h1400dp", shadows = [PdfDocumentHost::class])
class ShiftRouteTest {
    /**
     * An empty rule starts no activity, so show() must run before any node lookup, and repository
     * seeding placed before show() is already in place for the first frame.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var app: MojePokladnaApp
    private lateinit var repository: PosRepository
    /**
     * Stays null unless networkPrinter ran; tearDown closes it, which makes the listener's
     * blocking accept throw and ends its loop.
     */
    private var printer: ServerSocket? = null
    /**
     * Written by the listener thread and drained by nextJob. Each element is one connection's
     * whole byte stream decoded as ISO-8859-1, where every byte maps to exactly one char, so
     * decoding never fails on ESC/POS control bytes.
     */
    private val printed = LinkedBlockingQueue<String>()

    @Before
    fun setUp() {
        app = startApp()
        repository = app.repository
    }

    @After
    fun tearDown() {
        // The ?. skips tests that never started a printer; closing also frees the port for later
        // tests.
        printer?.close()
    }

    private fun show() {
        // Opens the app on the tab labelled "Směna"; tests write their seed data before calling
        // this.
        rule.launchMainActivity(app, "Směna")
    }

    /** A network ESC/POS printer in text mode: a listener on 127.0.0.1 that keeps each job's bytes. */
    private fun networkPrinter() = runBlocking {
        // Port 0 lets the system pick a free port, which is read back from localPort below, and
        // the socket is bound only to the loopback address.
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        printer = server
        // The daemon flag keeps this thread from holding the JVM open after the tests finish.
        thread(isDaemon = true) {
            // readBytes reads until the app closes its connection, so one accepted socket yields
            // exactly one job. After tearDown closes the server, accept throws and runCatching
            // ends the loop quietly.
            runCatching { while (true) server.accept().use { printed.put(String(it.getInputStream().readBytes(), Charsets.ISO_8859_1)) } }
        }
        // The printer is configured only after the socket is listening, so any later print
        // connects to an open port.
        repository.setPrinterType(PrinterType.NETWORK_ESCPOS)
        repository.setNetworkPrinter("127.0.0.1", server.localPort)
        repository.setEscPosMode(EscPosPrintMode.TEXT_ESCPOS)
    }

    private fun nextJob(): String {
        // Calling waitForIdle inside the condition lets the composition and the print work advance
        // between polls.
        rule.waitUntil(30_000) { rule.waitForIdle(); printed.isNotEmpty() }
        // take cannot block here, because the queue is non-empty and only this thread removes from
        // it.
        return printed.take()
    }

    /**
     * hasText matches whole texts of merged nodes by default, so "Otevřeno" does not match a
     * longer string that merely contains it.
     */
    private fun waitFor(text: String) = rule.waitUntil(30_000) {
        rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /** The value shown beside a label (figures, totals, denomination fields). */
    private fun waitForRow(label: String, value: String) = rule.waitUntil(30_000) {
        // Ties the value to its label. A bare "2" would match anywhere, but here it must sit
        // beside "Platné doklady:".
        rule.onAllNodes(hasText(value) and hasAnySibling(hasText(label))).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Denomination inputs are found by the text they show, for example "500 Kč".
     */
    private fun countField(denomination: String): SemanticsNodeInteraction = rule.onNodeWithText(denomination)

    /**
     * Needed where the same text appears both in a dialog and on the screen behind it, such as
     * "Uzavřít směnu", "Tisknout" or "Zrušit".
     */
    private fun inDialog(text: String) = rule.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    private fun sell(quantity: Int, method: PaymentMethod) = runBlocking {
        // Sells the first product the repository lists, at the given quantity. The returned
        // receipt's totalInCents is what the tests compare with the screen.
        repository.createSaleReceiptFromItems(listOf(repository.observeAllProducts().first()[0].line(quantity)), method).ok()
    }

    @Test
    fun openShiftThenItsFiguresAfterSales() {
        show()
        waitFor("Otevřít směnu")
        // an amount that doesn't parse, or a negative one, leaves the button disabled
        rule.onNodeWithText("Počáteční stav").performTextInput("abc")
        // After "abc" the button stays disabled.
        rule.onNodeWithText("Otevřít směnu").assertIsNotEnabled()
        rule.onNodeWithText("Počáteční stav").performTextReplacement("-250")
        rule.onNodeWithText("Otevřít směnu").assertIsNotEnabled()
        // "1000" Kč becomes an opening balance of 100_000 cents, which the expected-cash row below
        // builds on.
        rule.onNodeWithText("Počáteční stav").performTextReplacement("1000")
        rule.onNodeWithText("Otevřít směnu").assertIsEnabled().performClick()
        waitFor("Směna byla otevřena")
        waitFor("Otevřeno")

        val cash = sell(2, PaymentMethod.CASH)
        val card = sell(1, PaymentMethod.CARD)
        waitForRow("Tržby hotově:", toKc(cash.totalInCents))
        waitForRow("Tržby kartou:", toKc(card.totalInCents))
        // Worked example: 100_000 opening plus the cash sale's total. The card sale adds nothing
        // to the cash in the drawer.
        waitForRow("Očekávaná hotovost:", toKc(100_000 + cash.totalInCents))
        // Both the cash and the card receipt count as valid documents.
        waitForRow("Platné doklady:", "2")
        waitFor(CashMovementType.SALE_CASH.label)

        // a second shift is refused while one is open, and the screen no longer offers it
        val second = runBlocking { repository.openShift(0) }
        assertEquals("Směna je již otevřená.", second.error())
        // With a shift open, the screen no longer offers the open button at all.
        rule.onNodeWithText("Otevřít směnu").assertDoesNotExist()
    }

    @Test
    fun cashInAndOutInCzkAndAnEnabledForeignCurrencyWithTheNoteRequired() {
        // EUR is enabled and a zero-balance shift opened before launch, so the dialog's currency
        // choices come from stored settings. shiftId is kept for the final repository check.
        val shiftId = runBlocking {
            repository.setForeignCurrencyEnabled("EUR", true).ok()
            repository.openShift(0).ok()
        }
        show()
        waitFor("Vklad")
        rule.onNodeWithText("Vklad").performClick()
        waitFor("Vklad hotovosti")
        // only CZK and the enabled currencies are offered
        rule.onNodeWithText("EUR").assertExists()
        rule.onNodeWithText("USD").assertDoesNotExist()
        // 150 Kč is stored as 15_000 cents, shown signed on the "Vklady hotovosti:" row.
        rule.onNodeWithText("Částka (Kč)").performTextInput("150")
        rule.onNodeWithText("Poznámka (povinná)").performTextInput("Rozměna")
        rule.onNodeWithText("Uložit").performClick()
        waitFor("Vklad hotovosti byl zapsán")
        waitForRow("Vklady hotovosti:", toSignedKc(15_000))

        rule.onNodeWithText("Výběr").performClick()
        // Choosing EUR switches the amount field's label to "Částka (€)".
        rule.onNodeWithText("EUR").performClick()
        // A withdrawal of 20 € is stored negative, as -2_000 cents, and the EUR row shows that
        // signed amount.
        rule.onNodeWithText("Částka (€)").performTextInput("20")
        rule.onNodeWithText("Poznámka (povinná)").performTextInput("Nákup")
        rule.onNodeWithText("Uložit").performClick()
        waitFor("Výběr hotovosti (EUR) byl zapsán")
        waitForRow("EUR (Euro):", formatMoney(-2_000, "EUR", "€"))
        waitFor(formatMoney(-2_000, "EUR", "€"))

        // an empty note is refused and the dialog stays open
        rule.onNodeWithText("Výběr").performClick()
        // This time only an amount is typed, so the note is empty when saving.
        rule.onNodeWithText("Částka (Kč)").performTextInput("5")
        rule.onNodeWithText("Uložit").performClick()
        waitFor("Poznámka je povinná.")
        inDialog("Zrušit").performClick()

        val movements = runBlocking { repository.observeCashMovementsForShift(shiftId).first() }
        // OPENING movements are filtered out so only the two saved manual movements are compared.
        // The refused withdrawal must have left no record, and comparing as sets ignores order.
        assertEquals(
            setOf(Triple(CashMovementType.CASH_IN, 15_000L, "CZK"), Triple(CashMovementType.CASH_OUT, -2_000L, "EUR")),
            movements.filter { it.type != CashMovementType.OPENING }.map { Triple(it.type, it.amountInCents, it.currencyCode) }.toSet()
        )
    }

    @Test
    fun cashCountForCzkAndAForeignCurrencyResetAndPrint() {
        // The print at the end of this test needs the loopback printer configured.
        networkPrinter()
        runBlocking {
            repository.setForeignCurrencyEnabled("EUR", true).ok()
            // 100_000 cents (1000 Kč) is the expected CZK cash. The 1_000-cent cash-in below is
            // the 10 € expected in EUR.
            val shiftId = repository.openShift(100_000).ok()
            repository.addManualCashMovement(shiftId, CashMovementType.CASH_IN, 1_000, "Eura", "EUR").ok()
        }
        show()
        waitFor("Výčetka platidel")
        rule.onNodeWithText("Výčetka platidel").performClick()
        waitFor("Bankovky")
        // 2 × 500 Kč = 100_000 cents, exactly the expected amount, hence "Sedí přesně:".
        countField("500 Kč").performTextInput("2")
        waitForRow("Spočítáno celkem:", formatMoney(100_000))
        waitFor("Sedí přesně:")
        // One more 100 Kč note turns this into a surplus of 10_000 cents.
        countField("100 Kč").performTextInput("1")
        waitForRow("Přebytek:", "+" + formatMoney(10_000))
        // Reset clears every count, so the counted total drops to 0 and the shortfall equals the
        // whole -100_000 expected.
        rule.onNodeWithText("Vynulovat").performClick()
        waitForRow("Spočítáno celkem:", formatMoney(0))
        waitForRow("Manko:", formatMoney(-100_000))

        rule.onNodeWithText("EUR").performClick()
        waitForRow("Očekáváno v pokladně:", formatMoney(1_000, "EUR", "€"))
        // One 10 € note matches the 10 € expected in EUR.
        countField("10 €").performTextInput("1")
        waitFor("Sedí přesně:")
        rule.onNodeWithText("Tisknout").performClick()
        val job = nextJob()
        // The job text is passed as the assertion message, so a failure prints what the printer
        // received.
        assertTrue(job, job.contains("(EUR)") && job.contains("1 x 10") && job.contains("10,00 EUR"))
        waitFor("Výčetka platidel (EUR) byla odeslána na tiskárnu")
    }

    @Test
    fun xReportIsPrintedAndSharedAsPdf() {
        networkPrinter()
        // Opening at 50_000 cents. The cash sale is made after the shift opens, so it belongs to
        // this shift.
        runBlocking { repository.openShift(50_000).ok() }
        val cash = sell(1, PaymentMethod.CASH)
        show()
        waitFor("X-report")
        rule.onNodeWithText("X-report").performClick()
        waitFor("Sdílet PDF")
        inDialog("Tisknout").performClick()
        val job = nextJob()
        assertTrue(job, job.contains("(X)"))
        // The fresh app's first shift is number 1.
        waitFor("Meziuzávěrka (X) směny #1 byla odeslána na tiskárnu")

        inDialog("Sdílet PDF").performClick()
        // Robolectric records started activities on the application's shadow; the wait polls until
        // the share click has produced one.
        rule.waitUntil(30_000) { rule.waitForIdle(); shadowOf(app).peekNextStartedActivity() != null }
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The getParcelableExtra(String) overload is deprecated on newer APIs but still returns
        // the wrapped share intent.
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", share.type)
        // The PDF is written under cacheDir/receipts with this name, and its text must carry the
        // report title.
        assertTrue(File(app.cacheDir, "receipts/Markuj_Meziuzaverka_X_smeny_1.pdf").readText().contains("MEZIUZÁVĚRKA (X)"))
        inDialog("Zavřít").performClick()
        // After the dialog closes, expected cash is still 50_000 plus the sale, so printing the X
        // report left the shift open.
        waitForRow("Očekávaná hotovost:", toKc(50_000 + cash.totalInCents))
    }

    @Test
    fun closeWithTypedCashThenZReportHistoryAndReprint() {
        networkPrinter()
        runBlocking { repository.openShift(100_000).ok() }
        show()
        waitFor("Uzavřít směnu")
        rule.onNodeWithText("Uzavřít směnu").performClick()
        waitFor("Skutečně přepočítaná hotovost (Kč)")
        // 990 Kč counted against 100_000 cents expected gives 99_000 and a shortfall of -1_000
        // cents, checked in the history below.
        rule.onNodeWithText("Skutečně přepočítaná hotovost (Kč)").performTextInput("990")
        inDialog("Uzavřít směnu").performClick()
        waitFor("Tisknout uzávěrku")
        rule.onNodeWithText("Tisknout uzávěrku").performClick()
        // The job is checked for the closing report's "DENN" marker.
        assertTrue(nextJob().contains("DENN"))
        waitFor("Uzávěrka směny #1 byla odeslána na tiskárnu")

        // the history: the expected cash, the counted cash and the shortfall
        waitFor("Uzavřené směny")
        waitForRow("Očekávaná hotovost:", toKc(100_000))
        waitForRow("Přepočítaná hot.:", toKc(99_000))
        waitForRow("Manko:", toSignedKc(-1_000))
        // Reprints from the closed-shift history through the button's content description.
        rule.onNodeWithContentDescription("Tisknout uzávěrku").performClick()
        assertTrue(nextJob().contains("DENN"))
        // After closing, the screen offers to open a new shift.
        waitFor("Otevřít směnu")
    }

    @Test
    fun closeWithCountedCashFromTheCashCount() {
        runBlocking { repository.openShift(50_000).ok() }
        show()
        waitFor("Uzavřít směnu")
        rule.onNodeWithText("Uzavřít směnu").performClick()
        waitFor("Spočítat přes výčetku")
        rule.onNodeWithText("Spočítat přes výčetku").performClick()
        waitFor("Bankovky")
        // No foreign currency is enabled in this test, so no EUR choice appears.
        rule.onNodeWithText("EUR").assertDoesNotExist()
        // One 500 Kč note equals the 50_000-cent opening balance.
        countField("500 Kč").performTextInput("1")
        // "Použít" carries the counted total into the close dialog, where it shows as "500".
        rule.onNodeWithText("Použít").performClick()
        waitFor("500")
        inDialog("Uzavřít směnu").performClick()
        waitFor("Rozdíl (sedí):")
        // single() fails unless exactly one closed shift exists.
        val closed = runBlocking { repository.observeClosedShifts().first().single() }
        assertEquals(50_000L, closed.countedCashInCents)
    }
}
