/*
 * Tests the printer settings section. The first test covers choosing a printer type, picking a
 * bonded Bluetooth device, entering a network printer and the test print; the second covers paper
 * width, mode, charset, feed, cutting and calibration. A loopback ServerSocket opened in setUp
 * acts as the network printer: the test accepts one connection on it and reads what the test print
 * sends. Bluetooth is prepared through Robolectric shadows: permissions granted, the adapter
 * enabled, and one named bonded device. Each UI change is confirmed by waiting until the stored
 * settings match, and tearDown closes both the listener and the scenario.
 */
package com.example.mojepokladna.ui.settings

import android.Manifest
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.example.mojepokladna.MainActivity
import com.example.mojepokladna.MojePokladnaApp
import com.example.mojepokladna.model.EscPosCharset
import com.example.mojepokladna.model.EscPosPrintMode
import com.example.mojepokladna.model.PaperWidth
import com.example.mojepokladna.model.PrinterType
import com.example.mojepokladna.printing.BluetoothPrinterHelper
import com.example.mojepokladna.startApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** The printer section: the printer types and their connection, the print options and the test print. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h2000dp")
class SettingsPrinterTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var app: MojePokladnaApp
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var printer: ServerSocket

    @Before
    fun setUp() {
        app = startApp()
        // Port 0 takes any free port, read back later through localPort; a backlog of 1 is enough
        // for the single job.
        printer = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
    }

    @After
    fun tearDown() {
        // Closing the listener also makes an accept still waiting in the background throw, so no
        // thread is left blocked.
        printer.close()
        scenario.close()
    }

    @Test
    fun printerTypesBondedBluetoothDeviceNetworkPrinterAndTestPrint() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        // getBluetoothAdapter may return null, and !! ends the test here if it does.
        val adapter = BluetoothPrinterHelper.getBluetoothAdapter(app)!!
        shadowOf(adapter).setEnabled(true)
        // The device is created from its address, given a name on its shadow and listed as bonded,
        // so the picker shows RPP02N with 00:11:22:33:44:55.
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setName("RPP02N")
        shadowOf(adapter).setBondedDevices(setOf(device))
        scenario = rule.showSettings(app, SettingsSection.PRINTER)

        rule.onNodeWithText("Systémový tisk / PDF").performClick()
        rule.waitForText("standardní tiskový dialog systému Android", substring = true)

        rule.onNodeWithText("Bluetooth ESC/POS").performClick()
        rule.waitForText("Upravit")
        rule.onNodeWithText("Upravit").performClick()
        rule.waitForText("00:11:22:33:44:55")
        // Picking the device stores the printer type, name and address together.
        rule.inDialog("RPP02N").performClick()
        rule.waitForSettings(app) {
            it.printerType == PrinterType.BLUETOOTH_ESCPOS && it.bluetoothPrinterName == "RPP02N" &&
                it.bluetoothPrinterAddress == "00:11:22:33:44:55"
        }

        // The hint address stands until the printer's own is set: here the listener on 127.0.0.1.
        rule.onNodeWithText("Síťová ESC/POS (TCP/IP)").performClick()
        rule.waitForText("192.168.1.100")
        rule.onNodeWithText("Upravit").performClick()
        rule.type("IP adresa tiskárny", "127.0.0.1")
        // The listener's real port, so the test print reaches it.
        rule.type("Port (výchozí 9100)", printer.localPort.toString())
        rule.inDialog("Uložit").performClick()
        rule.waitForSettings(app) { it.networkPrinterHost == "127.0.0.1" && it.networkPrinterPort == printer.localPort }
        // The button prints with the settings on screen, which follow the stored ones a moment later.
        rule.waitForText("127.0.0.1")

        // The accept runs on another thread and is started before the click, so it is waiting when
        // the app connects; readBytes returns once the app closes the socket.
        val received = CompletableFuture.supplyAsync { printer.accept().use { it.getInputStream().readBytes() } }
        rule.onNodeWithText("Vytisknout zkušební účtenku").performClick()
        // Only the first two bytes are compared; copyOf pads with zeros if fewer arrived, which
        // fails the assertion.
        assertArrayEquals(byteArrayOf(0x1B, 0x40), received.get(20, TimeUnit.SECONDS).copyOf(2))

        rule.onNodeWithText("Vypnuto").performClick()
        rule.waitForSettings(app) { it.printerType == PrinterType.NONE }
        // With the type set to off, the test-print button leaves the screen.
        rule.waitForNoText("Vytisknout zkušební účtenku")
    }

    @Test
    fun paperModeCharsetFeedCutAutoPrintAndCalibrationWithItsReset() {
        // Stored before launch, so the section opens with a network ESC/POS printer already
        // chosen.
        runBlocking { app.repository.setPrinterType(PrinterType.NETWORK_ESCPOS) }
        scenario = rule.showSettings(app, SettingsSection.PRINTER)
        rule.waitForText("80 mm")
        rule.onNodeWithText("80 mm").performClick()
        rule.onNodeWithText("Textový režim (ESC/POS)").performClick()
        rule.waitForText("Windows-1250")
        rule.onNodeWithText("Windows-1250").performClick()
        // One press of Více řádků is expected to give 5 feed lines.
        rule.onNodeWithContentDescription("Více řádků").performClick()
        rule.waitForSettings(app) {
            it.paperWidth == PaperWidth.MM_80 && it.escPosMode == EscPosPrintMode.TEXT_ESCPOS &&
                it.escPosCharset == EscPosCharset.WINDOWS_1250 && it.feedLines == 5
        }
        rule.switchOf("Automaticky odříznout papír").performClick()
        rule.switchOf("Automaticky tisknout účtenku po prodeji").performClick()
        rule.waitForSettings(app) { it.autoCutPaper && it.autoPrintReceipt }

        rule.onNodeWithText("Upraveno").assertDoesNotExist()
        rule.onNodeWithContentDescription("Zúžit tisk").performClick()
        // One narrowing step stores 568 px, one step left −2 px and picking 44 stores that line
        // length; any one of these marks the calibration as Upraveno.
        rule.waitForSettings(app) { it.printWidthOverridePx == 568 }
        rule.onNodeWithContentDescription("Posunout doleva").performClick()
        rule.waitForSettings(app) { it.printHorizontalOffsetPx == -2 }
        rule.onNodeWithText("44").performClick()
        rule.waitForSettings(app) { it.textCharsPerLineOverride == 44 }
        rule.waitForText("Upraveno")
        // The reset puts all three values back to 0, which the screen reads as unchanged, so
        // Upraveno disappears.
        rule.onNodeWithText("Obnovit výchozí kalibraci").performClick()
        rule.waitForSettings(app) {
            it.printWidthOverridePx == 0 && it.printHorizontalOffsetPx == 0 && it.textCharsPerLineOverride == 0
        }
        rule.waitForNoText("Upraveno")

        // Another paper width drops the width and characters set for the previous one.
        rule.onNodeWithContentDescription("Více znaků").performClick()
        // One press of Více znaků at 80 mm stores 49.
        rule.waitForSettings(app) { it.textCharsPerLineOverride == 49 }
        rule.onNodeWithText("58 mm").performClick()
        rule.waitForSettings(app) { it.paperWidth == PaperWidth.MM_58 && it.textCharsPerLineOverride == 0 }
    }
}
