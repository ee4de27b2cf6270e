/*
 * Sends receipts, shift reports, cash counts, statistics and test pages through the print manager
 * and checks the bytes that arrive. The network printer is a local TcpPrinter whose port is
 * written into the settings, and its received bytes are decoded with CP852 text matching. The
 * Bluetooth tests set up Robolectric shadows for the adapter, the bonded device and the socket,
 * and drain the socket's output in a thread. Failing cases assert the exact Czech messages that
 * the print calls return for no printer, bad network settings, missing permission or Bluetooth
 * switched off.
 */
package com.example.mojepokladna.printing

import android.Manifest
import com.example.mojepokladna.MojePokladnaApp
import com.example.mojepokladna.model.EscPosPrintMode
import com.example.mojepokladna.model.PaperWidth
import com.example.mojepokladna.model.PrinterConfig
import com.example.mojepokladna.model.PrinterType
import com.example.mojepokladna.model.VatBreakdownLine
import com.example.mojepokladna.startApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket
import java.nio.charset.Charset
import java.util.UUID
import kotlin.concurrent.thread

/** Receipts and reports sent to the ESC/POS printers: the network one (TCP) and the Bluetooth one. */
@RunWith(RobolectricTestRunner::class)
class EscPosPrintTest {
    /**
     * A fresh app from startApp before each test, so printer settings start at their defaults.
     */
    private lateinit var app: MojePokladnaApp
    /**
     * Created anew for every test and closed in tearDown; its port is what networkPrinter stores.
     */
    private lateinit var printer: TcpPrinter
    /**
     * Expected text is encoded with this charset, which the text mode selects with ESC t 18.
     */
    private val cp852 = Charset.forName("IBM852")

    @Before
    fun setUp() {
        app = startApp()
        printer = TcpPrinter()
    }

    @After
    fun tearDown() = printer.close()

    /**
     * Reads the printer configuration back from the stored settings, so it holds the clamped or
     * defaulted values.
     */
    private fun config(): PrinterConfig = runBlocking { app.repository.observeAppSettings().first().printerConfig }

    /**
     * Stores a network printer on the local TcpPrinter with three feed lines and auto-cut, then
     * returns the configuration as saved.
     */
    private fun networkPrinter(mode: EscPosPrintMode): PrinterConfig = runBlocking {
        app.repository.setPrinterType(PrinterType.NETWORK_ESCPOS)
        app.repository.setNetworkPrinter("127.0.0.1", printer.port)
        app.repository.setEscPosMode(mode)
        app.repository.setFeedLines(3)
        app.repository.setAutoCutPaper(true)
        config()
    }

    /**
     * ISO-8859-1 maps each byte to exactly one char, so a string search finds the CP852 bytes of
     * the text inside the output.
     */
    private fun ByteArray.has(text: String) = String(this, Charsets.ISO_8859_1).contains(String(text.toByteArray(cp852), Charsets.ISO_8859_1))

    /**
     * Expected tail of every job sent with the networkPrinter settings of three feed lines and
     * auto-cut.
     */
    private val feedAndCut = byteArrayOf(0x0A, 0x0A, 0x0A, 0x1D, 0x56, 0x42, 0x00)

    @Test
    fun receiptToNetworkPrinterInTextMode() = runBlocking<Unit> {
        val data = app.sale(10, 0) // Pomerančový džus, Espresso
        app.printManager.printReceipt(app, data, networkPrinter(EscPosPrintMode.TEXT_ESCPOS)).getOrThrow()
        val bytes = printer.received()
        // ESC @, GS L 0 0, ESC t 18 (CP852)
        assertArrayEquals(byteArrayOf(0x1B, 0x40, 0x1D, 0x4C, 0, 0, 0x1B, 0x74, 18), bytes.copyOf(9))
        listOf(data.receiptNumber, "Pomerančový džus", "Espresso", "Děkujeme za návštěvu").forEach { assertTrue(it, bytes.has(it)) }
        // The job ends with the feed and cut bytes and nothing after them.
        assertArrayEquals(feedAndCut, bytes.copyOfRange(bytes.size - 7, bytes.size))

        // a VAT row too wide for its 9-character column on 58 mm paper keeps all its digits
        val large = data.copy(isVatPayerSnapshot = true, vatBreakdown = listOf(VatBreakdownLine(21.0, 121_000_000, 100_000_000, 21_000_000)))
        app.printManager.printReceipt(app, large, networkPrinter(EscPosPrintMode.TEXT_ESCPOS).copy(paperWidth = PaperWidth.MM_58)).getOrThrow()
        // Every digit of the base, the VAT and the total must appear; nothing is truncated.
        printer.received().let { sent -> listOf("1000000,00", "210000,00", "1210000,00").forEach { assertTrue(it, sent.has(it)) } }
    }

    @Test
    fun receiptToNetworkPrinterInBitmapMode() = runBlocking<Unit> {
        val data = app.sale(0)
        app.printManager.printReceipt(app, data, networkPrinter(EscPosPrintMode.GRAPHIC_BITMAP)).getOrThrow()
        val bytes = printer.received()
        // ESC @, GS L 0 0, ESC a 1, then GS v 0 bands 48 bytes (384 px) wide; Robolectric's legacy
        // graphics draw no pixels, so the bands are blank here.
        assertArrayEquals(byteArrayOf(0x1B, 0x40, 0x1D, 0x4C, 0, 0, 0x1B, 0x61, 1, 0x1D, 0x76, 0x30, 0, 48, 0), bytes.copyOf(15))
        // The first band header starts right after the nine initialising bytes.
        var offset = 9
        var rows = 0
        while (bytes[offset] == 0x1D.toByte() && bytes[offset + 1] == 0x76.toByte()) {
            // The band height in rows is stored little-endian in header bytes 6 and 7.
            val lines = (bytes[offset + 6].toInt() and 0xFF) or ((bytes[offset + 7].toInt() and 0xFF) shl 8)
            assertTrue(lines in 1..24)
            rows += lines
            // Skips the 8-byte header and 48 bytes per row to the next band or to the tail.
            offset += 8 + 48 * lines
        }
        // A receipt needs at least 64 raster rows in total.
        assertTrue("raster rows: $rows", rows >= 64)
        // Right after the last band comes only the feed and cut tail.
        assertArrayEquals(feedAndCut, bytes.copyOfRange(offset, bytes.size))
    }

    @Test
    fun shiftReportCashCountStatisticsAndTestPagePrinted() = runBlocking<Unit> {
        app.sale(1, 4)
        val config = networkPrinter(EscPosPrintMode.TEXT_ESCPOS)
        val settings = app.repository.observeAppSettings().first()
        // Relies on a shift being open after app.sale.
        val shiftId = app.repository.observeOpenShift().first()!!.id
        val pm = app.printManager

        pm.printShiftReport(app, app.repository.getShiftReportPrintData(shiftId)!!, config).getOrThrow()
        // A report of a shift that is still open prints as an interim (X) report.
        assertTrue(printer.received().has("*** MEZIUZÁVĚRKA (X) ***"))

        // Counted 2 × 1000 Kč = 200_000 cents; the difference is 200_000 − 22_400 = 177_600.
        val count = CashCountPrintData(
            business = settings.businessInfo, isVatPayer = settings.isVatPayer, shiftId = shiftId,
            currencyCode = "CZK", currencyName = "Česká koruna", currencySymbol = "Kč",
            items = listOf(CashCountPrintItem("1000 Kč", 2, 200_000)),
            countedTotalInCents = 200_000, expectedInCents = 22_400, differenceInCents = 177_600,
        )
        pm.printCashCount(app, count, config).getOrThrow()
        assertTrue(printer.received().let { it.has("VÝČETKA PLATIDEL") && it.has("Česká koruna (CZK)") })

        pm.printStatistics(app, buildStatisticsPrintData(app.repository.todayStatistics(), settings), config).getOrThrow()
        assertTrue(printer.received().let { it.has("STATISTIKA TRŽEB") && it.has("Cappuccino") })

        pm.printTestPage(app, buildTestPrintData(settings), config).getOrThrow()
        // The line with háčeks and accents has to arrive intact in CP852, followed by its newline.
        assertTrue(printer.received().let { it.has("ZKUŠEBNÍ ÚČTENKA") && it.has("Příliš žluťoučký kůň úpěl\n") })
    }

    @Test
    fun printerNoneAndNetworkErrorsAreRefusedWithTheirMessages() = runBlocking<Unit> {
        val data = app.sale(0)
        val pm = app.printManager
        val none = config()
        assertEquals(PrinterType.NONE, none.printerType)
        // With no printer chosen, printing a receipt fails with a message instead of throwing.
        val noneMessage = pm.printReceipt(app, data, none).exceptionOrNull()!!.message!!
        assertTrue(noneMessage, noneMessage.startsWith("Tiskárna není zapnutá."))
        val testPage = pm.printTestPage(app, buildTestPrintData(app.repository.observeAppSettings().first()), none)
        // The test page gives a different message that names the printer types to choose from.
        assertEquals("Nejprve vyberte typ tiskárny (Bluetooth, Síťová nebo Systémový tisk).", testPage.exceptionOrNull()!!.message)

        // Binds a free port and closes it again, so connecting to it is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        val network = networkPrinter(EscPosPrintMode.TEXT_ESCPOS)
        val refused = pm.printReceipt(app, data, network.copy(networkPrinterPort = closedPort)).exceptionOrNull()!!.message!!
        assertTrue(refused, refused.startsWith("Síťová tiskárna 127.0.0.1:$closedPort odmítla spojení."))
        // The reserved .invalid top-level domain never resolves, so the host is not found.
        val unknown = pm.printReceipt(app, data, network.copy(networkPrinterHost = "nonexistent.invalid")).exceptionOrNull()!!.message!!
        assertTrue(unknown, unknown.startsWith("Síťová tiskárna „nonexistent.invalid“ nebyla nalezena."))
        // A host of only spaces counts as missing.
        val blank = pm.printReceipt(app, data, network.copy(networkPrinterHost = "  ")).exceptionOrNull()!!.message!!
        assertTrue(blank, blank.startsWith("Není zadána IP adresa síťové tiskárny."))
    }

    @Test
    fun receiptToBondedBluetoothPrinter() = runBlocking<Unit> {
        // Printing over Bluetooth needs the BLUETOOTH_CONNECT permission.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = BluetoothPrinterHelper.getBluetoothAdapter(app)!!
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setName("Tiskárna BT")
        shadowOf(adapter).setBondedDevices(setOf(device))
        // Settings list the bonded printers and store the chosen one.
        val bonded = BluetoothPrinterHelper.getBondedDevices(app).getOrThrow().single()
        // A bonded device is listed with its name and address.
        assertEquals(BondedBluetoothDevice("Tiskárna BT", "00:11:22:33:44:55"), bonded)
        app.repository.setBluetoothPrinter(bonded.name, bonded.address)
        app.repository.setPrinterType(PrinterType.BLUETOOTH_ESCPOS)
        app.repository.setEscPosMode(EscPosPrintMode.TEXT_ESCPOS)

        // The shadow hands out one RFCOMM socket; its output lands in a pipe, drained here.
        val socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
        var bytes = ByteArray(0)
        // readBytes blocks until the stream is closed, so the drain runs in its own thread.
        val drain = thread { bytes = shadowOf(socket).outputStreamSink.readBytes() }
        val data = app.sale(10)
        app.printManager.printReceipt(app, data, config()).getOrThrow()
        // Waits at most ten seconds for the printer side to close the socket.
        drain.join(10_000)
        // The job starts with ESC @, as on the network printer.
        assertArrayEquals(byteArrayOf(0x1B, 0x40), bytes.copyOf(2))
        assertTrue(bytes.has(data.receiptNumber) && bytes.has("Pomerančový džus"))
    }

    @Test
    fun bluetoothRefusedWithoutPermissionOrWhenOff() = runBlocking<Unit> {
        val data = app.sale(0)
        app.repository.setBluetoothPrinter("Tiskárna BT", "00:11:22:33:44:55")
        app.repository.setPrinterType(PrinterType.BLUETOOTH_ESCPOS)
        // Without the permission the print call fails before any connection is made.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        assertEquals(
            "Chybí oprávnění pro připojení k Bluetooth tiskárně (Zařízení v okolí).",
            app.printManager.printReceipt(app, data, config()).exceptionOrNull()!!.message,
        )
        // Listing bonded devices fails for the same reason.
        assertTrue(BluetoothPrinterHelper.getBondedDevices(app).exceptionOrNull()!!.message!!.startsWith("Chybí oprávnění"))

        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // With the permission granted but the adapter off, the print call reports that Bluetooth
        // is off.
        shadowOf(BluetoothPrinterHelper.getBluetoothAdapter(app)!!).setEnabled(false)
        assertEquals(
            "Bluetooth je vypnutý. Zapněte Bluetooth a zkuste to znovu.",
            app.printManager.printReceipt(app, data, config()).exceptionOrNull()!!.message,
        )
    }
}
