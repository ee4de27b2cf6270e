/*
 * Sends ESC/POS print jobs to a paired Bluetooth printer over an RFCOMM serial socket. Each public
 * print method wraps its data in a PrintableDocument and passes it to printDocument. That method
 * runs on the IO dispatcher, checks the configured address, permissions and adapter state, builds
 * the byte payload, and then connects and writes it in paced chunks. A watchdog coroutine closes
 * the socket if connecting and writing take too long, and the flag it sets lets the IOException
 * handler report a timeout instead of a generic connection failure. Failures come back as a failed
 * Result carrying a Czech user-facing PrintException.
 */
package com.example.mojepokladna.printing

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Context
import com.example.mojepokladna.model.PrinterConfig
import java.io.IOException
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * appContext is used only for permission checks and for looking up the Bluetooth adapter.
 */
class BluetoothEscPosPrinter(
    private val appContext: Context
) : ReceiptPrinter {

    override suspend fun printReceipt(data: ReceiptPrintData, config: PrinterConfig): Result<Unit> =
        printDocument(PrintableDocument.ReceiptDocument(data), config)

    override suspend fun printShiftReport(data: ShiftReportPrintData, config: PrinterConfig): Result<Unit> =
        printDocument(PrintableDocument.ShiftReportDocument(data), config)

    override suspend fun printCashCount(data: CashCountPrintData, config: PrinterConfig): Result<Unit> =
        printDocument(PrintableDocument.CashCountDocument(data), config)

    override suspend fun printStatistics(data: StatisticsPrintData, config: PrinterConfig): Result<Unit> =
        printDocument(PrintableDocument.StatisticsDocument(data), config)

    override suspend fun printTestPage(data: TestPrintData, config: PrinterConfig): Result<Unit> =
        printDocument(PrintableDocument.TestDocument(data), config)

    /**
     * The checks run before any socket is opened, so a missing address, permission or adapter, or
     * a payload that cannot be built, fails fast without touching the printer.
     */
    private suspend fun printDocument(document: PrintableDocument, config: PrinterConfig): Result<Unit> =
        withContext(Dispatchers.IO) {
            // Trimming makes an address that is only whitespace count as not selected.
            val address = config.bluetoothPrinterAddress.trim()
            if (address.isEmpty()) {
                return@withContext Result.failure(
                    PrintException("Není vybrána Bluetooth tiskárna. Vyberte ji v Nastavení -> Tiskárna a doklad.")
                )
            }
            if (!BluetoothPrinterHelper.hasConnectPermission(appContext)) {
                return@withContext Result.failure(
                    PrintException("Chybí oprávnění pro připojení k Bluetooth tiskárně (Zařízení v okolí).")
                )
            }
            val adapter = BluetoothPrinterHelper.getBluetoothAdapter(appContext)
                ?: return@withContext Result.failure(PrintException("Toto zařízení nepodporuje Bluetooth."))
            if (!adapter.isEnabled) {
                return@withContext Result.failure(
                    PrintException("Bluetooth je vypnutý. Zapněte Bluetooth a zkuste to znovu.")
                )
            }

            // Any build error is wrapped with its cause, and the message falls back to a
            // placeholder when the exception has no localized message.
            val payload = try {
                EscPosPayloadBuilder.build(document, config)
            } catch (e: Exception) {
                return@withContext Result.failure(
                    PrintException("Nepodařilo se připravit data k tisku: ${e.localizedMessage ?: "neznámá chyba"}", e)
                )
            }

            val device: BluetoothDevice = try {
                // getRemoteDevice throws IllegalArgumentException for a malformed hardware
                // address, which is reported with the address shown.
                adapter.getRemoteDevice(address)
            } catch (e: IllegalArgumentException) {
                return@withContext Result.failure(
                    PrintException("Neplatná Bluetooth adresa tiskárny ($address).", e)
                )
            }

            // Cancelling discovery requires the scan permission, so it is skipped without that
            // permission, and any failure is ignored because an ongoing discovery only slows the
            // connection.
            if (BluetoothPrinterHelper.hasScanPermission(appContext)) {
                runCatching { if (adapter.isDiscovering) adapter.cancelDiscovery() }
            }

            // These are declared outside the try so the outer finally can close whatever was
            // opened, whichever step failed.
            var socket: BluetoothSocket? = null
            var out: OutputStream? = null
            var watchdog: Job? = null
            // Atomic because the watchdog sets it on the Default dispatcher and the catch block
            // reads it on the IO thread.
            val connectWatchdogTimedOut = AtomicBoolean(false)
            try {
                val localSocket = device.createRfcommSocketToServiceRecord(SPP_UUID)
                socket = localSocket
                coroutineScope {
                    // Closes the socket if connecting and writing take too long.
                    val localWatchdog = launch(Dispatchers.Default) {
                        delay(CONNECT_AND_WRITE_TIMEOUT_MS)
                        connectWatchdogTimedOut.set(true)
                        runCatching { localSocket.close() }
                    }
                    watchdog = localWatchdog
                    try {
                        // connect blocks; when the watchdog closes the socket, this call or a
                        // pending write throws IOException, and that is how a timeout surfaces.
                        localSocket.connect()
                        val output = localSocket.outputStream
                        out = output
                        var offset = 0
                        while (offset < payload.size) {
                            // For example, a 1200-byte payload is written as 512, 512 and 176
                            // bytes, with an 18 ms pause after each of the first two.
                            val end = minOf(offset + CHUNK_SIZE_BYTES, payload.size)
                            output.write(payload, offset, end - offset)
                            output.flush()
                            offset = end
                            if (offset < payload.size) {
                                delay(CHUNK_DELAY_MS)
                            }
                        }
                        // Pause before the stream and socket are closed.
                        delay(FINAL_FLUSH_DELAY_MS)
                    } finally {
                        // Cancelling here stops the watchdog from closing a socket that has
                        // already succeeded, and coroutineScope does not have to wait out the full
                        // timeout.
                        localWatchdog.cancel()
                    }
                }
                Result.success(Unit)
            } catch (e: SecurityException) {
                Result.failure(PrintException("Chybí Bluetooth oprávnění pro tisk.", e))
            } catch (e: IOException) {
                // The flag separates an IOException caused by the watchdog closing the socket from
                // a genuine connection or write failure.
                if (connectWatchdogTimedOut.get()) {
                    Result.failure(
                        PrintException(
                            "Vypršel časový limit připojení k Bluetooth tiskárně. " +
                                "Ověřte, že je tiskárna zapnutá a v dosahu.",
                            e
                        )
                    )
                } else {
                    // The configured name is shown when it is not blank; otherwise the address is
                    // shown.
                    val deviceLabel = config.bluetoothPrinterName.takeIf { it.isNotBlank() } ?: address
                    Result.failure(
                        PrintException(
                            "Nepodařilo se spojit s Bluetooth tiskárnou ($deviceLabel). " +
                                "Zkontrolujte, zda je zapnutá a spárovaná.",
                            e
                        )
                    )
                }
            } catch (e: Exception) {
                Result.failure(PrintException("Chyba Bluetooth tisku: ${e.localizedMessage ?: "neznámá chyba"}", e))
            } finally {
                watchdog?.cancel()
                // The stream is closed before the socket, and runCatching stops a failing close
                // from throwing out of the finally block.
                runCatching { out?.close() }
                runCatching { socket?.close() }
            }
        }

    companion object {
        /** Serial Port Profile UUID. */
        private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
        private const val CHUNK_SIZE_BYTES = 512
        private const val CHUNK_DELAY_MS = 18L
        private const val FINAL_FLUSH_DELAY_MS = 180L
        /**
         * One limit covers the connection, every chunk write and the final pause together, not
         * each step separately.
         */
        private const val CONNECT_AND_WRITE_TIMEOUT_MS = 15_000L
    }
}
