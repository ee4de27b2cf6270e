/*
 * Runs card payment and receipt printing through the POS screen of the main activity. setUp seeds
 * the data and opens a shift. Each test then calls showPosAndPayForAnEspresso, which launches the
 * activity, taps Espresso and opens payment for 49,00 Kč. The card tests set the SDK's
 * currentMerchant and deliver checkout results to the activity by hand. The print test points the
 * app at a loopback ServerSocket and then switches to system PDF with the print hosts. Teardown
 * resets the static merchant and the print call list and closes the scenario; only
 * showPosAndPayForAnEspresso assigns the scenario, so every test must call it.
 */
package com.example.mojepokladna.ui.pos

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.example.mojepokladna.MainActivity
import com.example.mojepokladna.MojePokladnaApp
import com.example.mojepokladna.launchMainActivity
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.PrinterType
import com.example.mojepokladna.ok
import com.example.mojepokladna.printing.PdfDocumentHost
import com.example.mojepokladna.printing.PrintManagerHost
import com.example.mojepokladna.startApp
import com.fenvevo.merchant.reader.api.SumUpAPI
import com.fenvevo.merchant.reader.api.SumUpCheckoutActivity
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class PosCardAndPrintTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var app: MojePokladnaApp
    /**
     * A getter, because app is only assigned in setUp.
     */
    private val repository get() = app.repository
    private lateinit var activity: MainActivity
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun setUp() {
        app = startApp()
        runBlocking {
            repository.ensureSeeded()
            repository.openShift(0).ok()
        }
    }

    @After
    fun logOut() {
        SumUpAPI.currentMerchant = null
        PrintManagerHost.calls.clear()
        scenario.close()
    }

    private fun showPosAndPayForAnEspresso() {
        scenario = rule.launchMainActivity(app)
        // Keeps the live activity for its shadow and for ViewModelProvider below.
        scenario.onActivity { activity = it }
        rule.tapProduct("Espresso")
        rule.onNodeWithText("Zaplatit 49,00 Kč").performClick()
    }

    private fun receipts() = runBlocking { repository.observeAllReceipts().first() }

    @Test
    fun cardRecordedByHandAndTheLinkToTheTerminalSettings() {
        showPosAndPayForAnEspresso()
        rule.onNodeWithText("Kartou").performClick()
        rule.onNodeWithText("Účet SumUp není přihlášen").assertExists()
        // The link leaves the payment dialog and opens settings, where the SumUp section is shown.
        rule.onNodeWithText("Přejít do Nastavení / Přihlásit se").performClick()
        rule.waitForNoText("Kartou")
        rule.waitForText("Platby kartou přes SumUp")

        // isSelectable picks the navigation item and not some other node with the same text.
        rule.onNode(hasText("Pokladna") and isSelectable()).performClick()
        rule.onNodeWithText("Zaplatit 49,00 Kč").performClick()
        rule.onNodeWithText("Kartou").performClick()
        // A card payment recorded by hand is stored with no external transaction code.
        rule.onNodeWithText("Zapsat ručně bez terminálu").performClick()
        rule.waitForText("Hotovo")
        val receipt = receipts().single()
        assertEquals(PaymentMethod.CARD, receipt.paymentMethod)
        assertEquals(null, receipt.externalTransactionCode)
    }

    @Test
    fun cardThroughTheTerminalShowsItsRefusalThenRecordsItsCharge() {
        // SumUp must be enabled and a merchant logged in for confirming a card payment to start
        // the terminal checkout.
        runBlocking { repository.setSumUpEnabled(true) }
        SumUpAPI.currentMerchant = SumUpAPI.Merchant("M1", SumUpAPI.Currency("CZK"))
        showPosAndPayForAnEspresso()
        rule.onNodeWithText("Kartou").performClick()
        rule.onNodeWithText("Potvrdit platbu").performClick()
        // Lets the click start the checkout for a result before the shadow is read.
        rule.waitForIdle()

        // The stand-in's checkout screen runs and refuses; its result goes back to the launcher.
        val activity = shadowOf(this.activity)
        val started = activity.nextStartedActivityForResult
        assertEquals(SumUpCheckoutActivity::class.java.name, started.intent.component?.className)
        // The checkout activity is created from the exact started intent, so it sees the payment
        // extras; its refusal is then handed back through receiveResult, as the system would do.
        val checkout = shadowOf(Robolectric.buildActivity(SumUpCheckoutActivity::class.java, started.intent).create().get())
        activity.receiveResult(started.intent, checkout.resultCode, checkout.resultIntent)
        rule.waitForText("Terminálová služba SumUp není v tomto prostředí k dispozici, platba neproběhla.")
        // A refused checkout records no receipt.
        assertTrue(receipts().isEmpty())

        rule.onNodeWithText("Potvrdit platbu").performClick()
        rule.waitForIdle()
        // The retry starts a new checkout; its result is built by hand with result code 1 and a
        // transaction code, which the receipt then stores.
        val retry = activity.nextStartedActivityForResult
        val charged = Intent().putExtra("smp-result-code", 1).putExtra("smp-tx-code", "TX-42")
        activity.receiveResult(retry.intent, Activity.RESULT_OK, charged)
        rule.waitForText("Hotovo")
        val receipt = receipts().single()
        assertEquals(listOf(PaymentMethod.CARD, "TX-42"), listOf(receipt.paymentMethod, receipt.externalTransactionCode))
    }

    @Test
    @Config(shadows = [PdfDocumentHost::class, PrintManagerHost::class])
    fun autoPrintToANetworkPrinterThenShareTheReceiptPdf() {
        // Port 0 takes a free port on loopback; the thread accepts one connection and completes
        // with all bytes read until the app closes its side.
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        val printed = CompletableFuture<ByteArray>()
        thread { server.use { it.accept().use { socket -> printed.complete(socket.getInputStream().readBytes()) } } }
        runBlocking {
            repository.setPrinterType(PrinterType.NETWORK_ESCPOS)
            repository.setNetworkPrinter("127.0.0.1", server.localPort)
            repository.setAutoPrintReceipt(true)
        }
        showPosAndPayForAnEspresso()
        rule.dialogField().performTextInput("50")
        rule.onNodeWithText("Potvrdit platbu").performClick()
        rule.waitForText("Hotovo")
        val number = receipts().single().receiptNumber
        // This notice confirms that auto-print ran after the sale.
        rule.waitForText("Doklad $number byl vystaven a vytištěn")
        // Waits at most 10 seconds for the printer connection to close with the job.
        val bytes = printed.get(10, TimeUnit.SECONDS)
        // ESC @ (printer reset) opens every ESC/POS job.
        assertArrayEquals(byteArrayOf(0x1B, 0x40), bytes.copyOf(2))

        runBlocking { repository.setPrinterType(PrinterType.SYSTEM_PDF) }
        // This is the same ViewModel instance the screen uses; waiting for its settings to show
        // SYSTEM_PDF keeps the tap below from still printing to the network printer.
        val viewModel = ViewModelProvider(activity)[PosViewModel::class.java]
        rule.awaitState { viewModel.uiState.value.appSettings.printerType == PrinterType.SYSTEM_PDF }
        // The auto-print notice goes first; the next one waits for it.
        rule.mainClock.advanceTimeBy(5_000)
        rule.onNodeWithText("Tisknout účtenku (sdílet PDF)").performClick()
        rule.waitForText("Otevřen systémový tisk dokladu $number")
        // The receipt PDF is written to the cache's receipts folder under the receipt number, and
        // the print call is recorded under the same name.
        val pdf = File(app.cacheDir, "receipts/Markuj_Doklad_$number.pdf").readText()
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("| Espresso |"))
        assertEquals("Markuj_Doklad_$number", PrintManagerHost.calls.single().jobName)
    }
}
