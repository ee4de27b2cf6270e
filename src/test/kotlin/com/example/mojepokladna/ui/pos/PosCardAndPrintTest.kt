package com.example.mojepokladna.ui.pos

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.mojepokladna.MojePokladnaApp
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
    val rule = createAndroidComposeRule<ComponentActivity>()

    private lateinit var app: MojePokladnaApp
    private val repository get() = app.repository
    private var sumUpSettingsOpened = 0
    private lateinit var viewModel: PosViewModel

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
    }

    private fun showPosAndPayForAnEspresso() {
        rule.setContent {
            viewModel = viewModel(factory = PosViewModelFactory(app.repository))
            PosRoute(viewModel, app.printManager, {}, { sumUpSettingsOpened++ }, isTablet = true, contentWindowInsets = WindowInsets(0))
        }
        rule.waitForText("Espresso")
        rule.tapProduct("Espresso")
        rule.onNodeWithText("Zaplatit 49,00 Kč").performClick()
    }

    private fun receipts() = runBlocking { repository.observeAllReceipts().first() }

    @Test
    fun cardRecordedByHandAndTheLinkToTheTerminalSettings() {
        showPosAndPayForAnEspresso()
        rule.onNodeWithText("Kartou").performClick()
        rule.onNodeWithText("Účet SumUp není přihlášen").assertExists()
        rule.onNodeWithText("Přejít do Nastavení / Přihlásit se").performClick()
        rule.waitForNoText("Kartou")
        assertEquals(1, sumUpSettingsOpened)

        rule.onNodeWithText("Zaplatit 49,00 Kč").performClick()
        rule.onNodeWithText("Kartou").performClick()
        rule.onNodeWithText("Zapsat ručně bez terminálu").performClick()
        rule.waitForText("Hotovo")
        val receipt = receipts().single()
        assertEquals(PaymentMethod.CARD, receipt.paymentMethod)
        assertEquals(null, receipt.externalTransactionCode)
    }

    @Test
    fun cardThroughTheTerminalShowsItsRefusalThenRecordsItsCharge() {
        runBlocking { repository.setSumUpEnabled(true) }
        SumUpAPI.currentMerchant = SumUpAPI.Merchant("M1", SumUpAPI.Currency("CZK"))
        showPosAndPayForAnEspresso()
        rule.onNodeWithText("Kartou").performClick()
        rule.onNodeWithText("Potvrdit platbu").performClick()
        rule.waitForIdle()

        // The stand-in's checkout screen runs and refuses; its result goes back to the launcher.
        val activity = shadowOf(rule.activity)
        val started = activity.nextStartedActivityForResult
        assertEquals(SumUpCheckoutActivity::class.java.name, started.intent.component?.className)
        val checkout = shadowOf(Robolectric.buildActivity(SumUpCheckoutActivity::class.java, started.intent).create().get())
        activity.receiveResult(started.intent, checkout.resultCode, checkout.resultIntent)
        rule.waitForText("Terminálová služba SumUp není v tomto prostředí k dispozici, platba neproběhla.")
        assertTrue(receipts().isEmpty())

        rule.onNodeWithText("Potvrdit platbu").performClick()
        rule.waitForIdle()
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
        rule.waitForText("Doklad $number byl vystaven a vytištěn")
        val bytes = printed.get(10, TimeUnit.SECONDS)
        // ESC @ (printer reset) opens every ESC/POS job.
        assertArrayEquals(byteArrayOf(0x1B, 0x40), bytes.copyOf(2))

        runBlocking { repository.setPrinterType(PrinterType.SYSTEM_PDF) }
        rule.awaitState { viewModel.uiState.value.appSettings.printerType == PrinterType.SYSTEM_PDF }
        // The auto-print notice goes first; the next one waits for it.
        rule.mainClock.advanceTimeBy(5_000)
        rule.onNodeWithText("Tisknout účtenku (sdílet PDF)").performClick()
        rule.waitForText("Otevřen systémový tisk dokladu $number")
        val pdf = File(app.cacheDir, "receipts/Markuj_Doklad_$number.pdf").readText()
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("| Espresso |"))
        assertEquals("Markuj_Doklad_$number", PrintManagerHost.calls.single().jobName)
    }
}
