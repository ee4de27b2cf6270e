/*
 * Sends printable documents to a network printer as raw ESC/POS bytes over a TCP socket and
 * reports failures as a Result instead of throwing. Each public print method wraps its data in a
 * PrintableDocument variant and passes it to printDocument. printDocument checks the host and
 * port, builds the byte payload, then connects and writes on the IO dispatcher. A watchdog
 * coroutine shares the socket and an AtomicBoolean with the writing code. If the whole transfer
 * runs past the total limit, the watchdog closes the socket, and the flag lets the IOException
 * handler tell that forced close apart from other I/O errors.
 */
package com.example.mojepokladna.printing

import com.example.mojepokladna.model.PrinterConfig
import java.io.IOException
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Thermal/receipt-style printing over a raw TCP socket (ESC/POS text), typically port 9100.
 */
class NetworkEscPosPrinter : ReceiptPrinter {

    /**
     * The five print entry points differ only in which PrintableDocument variant wraps the data,
     * and all of them go through printDocument.
     */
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

    private suspend fun printDocument(document: PrintableDocument, config: PrinterConfig): Result<Unit> =
        withContext(Dispatchers.IO) {
            // Trimming makes a host of only whitespace count as empty. The port is checked against
            // the TCP range before any socket exists, so a port of 0 or 70000 fails at once.
            val host = config.networkPrinterHost.trim()
            val port = config.networkPrinterPort
            if (host.isEmpty()) {
                return@withContext Result.failure(
                    PrintException(
                        "Není zadána IP adresa síťové tiskárny. " +
                            "Nastavte ji v Nastavení -> Tiskárna a doklad.",
                    ),
                )
            }
            if (port !in 1..65535) {
                return@withContext Result.failure(
                    PrintException(
                        "Neplatný port síťové tiskárny ($port). " +
                            "Zadejte hodnotu 1–65535 (výchozí 9100).",
                    ),
                )
            }

            // The payload is built before connecting, so a formatting error never opens a
            // connection, and the builder's exception is kept as the cause.
            val payload = try {
                EscPosPayloadBuilder.build(document, config)
            } catch (exception: Exception) {
                return@withContext Result.failure(
                    PrintException(
                        "Nepodařilo se připravit data k tisku: " +
                            (exception.localizedMessage ?: "neznámá chyba"),
                        exception,
                    ),
                )
            }

            // The watchdog sets this flag and the IOException handler reads it. It is atomic
            // because the two run on different dispatchers.
            val timedOut = AtomicBoolean(false)
            return@withContext try {
                // coroutineScope waits for its watchdog child, which finally cancels. So use
                // closes the socket only after the watchdog has ended, on success or on an
                // exception.
                Socket().use { socket ->
                    coroutineScope {
                        // Closes the socket if the whole transfer takes too long.
                        val watchdog = launch(Dispatchers.Default) {
                            // The delay starts before connect, so the 15 s limit covers connecting
                            // and writing together. Closing the socket from another thread makes a
                            // blocked connect or write throw an IOException.
                            delay(TOTAL_WRITE_TIMEOUT_MS)
                            timedOut.set(true)
                            runCatching { socket.close() }
                        }
                        try {
                            // connect gives up after CONNECT_TIMEOUT_MS (4 s) with a
                            // SocketTimeoutException.
                            socket.connect(
                                InetSocketAddress(host, port),
                                CONNECT_TIMEOUT_MS,
                            )
                            // SO_TIMEOUT applies to reads from the socket, so the writes below are
                            // bounded only by the watchdog.
                            socket.soTimeout = IO_TIMEOUT_MS
                            socket.getOutputStream().use { stream ->
                                var offset = 0
                                // Writes at most CHUNK_SIZE_BYTES per call. For example, a
                                // 5000-byte payload is sent as 2048, 2048 and 904 bytes.
                                while (offset < payload.size) {
                                    val len = minOf(CHUNK_SIZE_BYTES, payload.size - offset)
                                    stream.write(payload, offset, len)
                                    offset += len
                                }
                                stream.flush()
                            }
                        } finally {
                            // Cancelling here stops the watchdog from closing the socket or
                            // setting the flag after the transfer has ended, and lets
                            // coroutineScope return.
                            watchdog.cancel()
                        }
                    }
                }
                Result.success(Unit)
            } catch (exception: UnknownHostException) {
                // UnknownHostException, SocketTimeoutException and ConnectException are subclasses
                // of IOException, so these handlers must come before the IOException handler or
                // they would never run.
                Result.failure(
                    PrintException(
                        "Síťová tiskárna „$host“ nebyla nalezena. Zkontrolujte IP adresu.",
                        exception,
                    ),
                )
            } catch (exception: SocketTimeoutException) {
                Result.failure(
                    PrintException(
                        "Vypršel časový limit spojení se síťovou tiskárnou $host:$port. " +
                            "Zkontrolujte Wi-Fi a zapnutí tiskárny.",
                        exception,
                    ),
                )
            } catch (exception: ConnectException) {
                Result.failure(
                    PrintException(
                        "Síťová tiskárna $host:$port odmítla spojení. " +
                            "Zkontrolujte IP adresu a port.",
                        exception,
                    ),
                )
            } catch (exception: IOException) {
                // A set flag means the watchdog closed the socket. For example, a write still
                // running after 15 s gets the transfer-timeout message instead of the generic one.
                if (timedOut.get()) {
                    Result.failure(
                        PrintException(
                            "Vypršel časový limit přenosu dat do síťové tiskárny $host:$port. " +
                                "Zkontrolujte Wi-Fi a zapnutí tiskárny.",
                            exception,
                        ),
                    )
                } else {
                    Result.failure(
                        PrintException(
                            "Chyba síťového tisku ($host:$port): " +
                                (exception.localizedMessage ?: "přerušení spojení"),
                            exception,
                        ),
                    )
                }
            } catch (exception: Exception) {
                // Any other Exception is wrapped too, with a fallback text when it has no message.
                Result.failure(
                    PrintException(
                        "Chyba síťového tisku: " +
                            (exception.localizedMessage ?: "neznámá chyba"),
                        exception,
                    ),
                )
            }
        }

    companion object {
        /**
         * Limits in milliseconds: 4 s to connect, 6 s per socket read, 15 s for the whole
         * transfer, and 2048-byte write chunks.
         */
        private const val CONNECT_TIMEOUT_MS = 4_000
        private const val IO_TIMEOUT_MS = 6_000
        private const val TOTAL_WRITE_TIMEOUT_MS = 15_000L
        private const val CHUNK_SIZE_BYTES = 2_048
    }
}
