package com.example.mojepokladna.ui.receipts

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.example.mojepokladna.MojePokladnaApp
import com.example.mojepokladna.launchMainActivity
import com.example.mojepokladna.model.EscPosPrintMode
import com.example.mojepokladna.model.PrinterType
import java.net.InetAddress
import java.net.ServerSocket
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.concurrent.CompletableFuture
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking

/**
 * MainActivity on Doklady; returns the app's own view model, which MojePokladnaAppScreen keeps in
 * the activity (for settings that no part of the screen shows).
 */
fun ComposeTestRule.showReceipts(app: MojePokladnaApp): ReceiptsViewModel {
    lateinit var viewModel: ReceiptsViewModel
    launchMainActivity(app, "Doklady").onActivity {
        viewModel = ViewModelProvider(it, ReceiptsViewModel.factory(app.repository))[ReceiptsViewModel::class.java]
    }
    return viewModel
}

/**
 * Waits in real time: Room and the printers work on background threads, which the test clock
 * that waitUntil counts does not wait for.
 */
fun ComposeTestRule.awaitTrue(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (true) {
        waitForIdle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in 30 s")
        Thread.sleep(20)
    }
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    awaitTrue { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitForNoText(text: String) =
    awaitTrue { onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

/** Picks the range in the Od – Do dialog through its text input mode, then applies it. */
fun ComposeTestRule.pickRange(from: LocalDate, to: LocalDate) {
    onNodeWithText("Vyberte období Od – Do").assertExists()
    onNodeWithContentDescription("Switch to text input mode").performClick()
    val format = DateTimeFormatter.ofPattern("MMddyyyy")
    onNode(hasSetTextAction() and hasText("Start date")).performTextInput(from.format(format))
    onNode(hasSetTextAction() and hasText("End date")).performTextInput(to.format(format))
    onNodeWithText("Použít rozsah").performClick()
}

/**
 * A network ESC/POS printer on 127.0.0.1 in text mode, set through the repository; the future
 * holds the bytes of the first job it receives.
 */
fun MojePokladnaApp.networkPrinter(): CompletableFuture<ByteArray> {
    val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).apply { soTimeout = 20_000 }
    val received = CompletableFuture<ByteArray>()
    thread(isDaemon = true) {
        server.use { s -> s.accept().use { received.complete(it.getInputStream().readBytes()) } }
    }
    runBlocking {
        repository.setPrinterType(PrinterType.NETWORK_ESCPOS)
        repository.setNetworkPrinter("127.0.0.1", server.localPort)
        repository.setEscPosMode(EscPosPrintMode.TEXT_ESCPOS)
    }
    return received
}
