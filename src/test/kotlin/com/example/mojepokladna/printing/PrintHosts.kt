package com.example.mojepokladna.printing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintJob
import android.print.PrintManager
import com.example.mojepokladna.MojePokladnaApp
import com.example.mojepokladna.data.PosRepository
import com.example.mojepokladna.line
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.PeriodStatistics
import com.example.mojepokladna.model.StatisticsPeriod
import com.example.mojepokladna.model.computePeriodStatistics
import com.example.mojepokladna.model.resolveStatisticsDateRange
import com.example.mojepokladna.ok
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLegacyCanvas
import java.io.File
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * Robolectric has no PDF backend (PdfDocument's natives do nothing), so this host lets pages be
 * drawn on a bitmap canvas and writes a minimal PDF: one page object with its MediaBox per page,
 * followed by a comment with the texts drawn on it (recorded by Robolectric's default, legacy
 * graphics).
 */
@Implements(PdfDocument::class)
class PdfDocumentHost {
    private val pages = mutableListOf<PdfDocument.Page>()
    private var open: PdfDocument.Page? = null

    // One page open at a time, as the real document demands.
    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        check(open == null) { "current page not finished!" }
        return PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }
            .newInstance(Canvas(Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)), info)
            .also { open = it }
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        check(page === open) { "invalid page" }
        pages += page
        open = null
    }

    @Implementation
    fun getPages(): List<PdfDocument.PageInfo> = pages.map { it.info }

    @Implementation
    fun writeTo(out: OutputStream) {
        check(open == null) { "current page not finished!" }
        val text = buildString {
            append("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n")
            append("2 0 obj << /Type /Pages /Count ${pages.size} >> endobj\n")
            pages.forEachIndexed { i, page ->
                append("${i + 3} 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 ${page.info.pageWidth} ${page.info.pageHeight}] >> endobj\n")
                // The texts drawn on the page, as Robolectric's legacy canvas records them.
                val canvas = Shadow.extract<ShadowLegacyCanvas>(page.canvas)
                append((0 until canvas.textHistoryCount).joinToString(" | ", "% ", "\n") { canvas.getDrawnTextEvent(it).text })
            }
            append("trailer << /Root 1 0 R >>\n%%EOF\n")
        }
        out.write(text.toByteArray())
    }
}

/** Robolectric has no print service: this host records each PrintManager.print call. */
@Implements(PrintManager::class)
class PrintManagerHost {
    @Implementation
    fun print(jobName: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        calls += PrintCall(jobName, adapter, attributes)
        return null
    }

    companion object {
        val calls = mutableListOf<PrintCall>()
    }
}

class PrintCall(val jobName: String, val adapter: PrintDocumentAdapter, val attributes: PrintAttributes?) {
    /** Lays the document out and has the adapter write it, as the print spooler does. */
    fun layoutAndWrite(dir: File): Pair<PrintDocumentInfo, String> {
        var info: PrintDocumentInfo? = null
        adapter.onLayout(null, attributes ?: PrintAttributes.Builder().build(), null, object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(i: PrintDocumentInfo, changed: Boolean) { info = i }
        }, null)
        val target = File(dir, "spooled.pdf")
        var written = false
        // Not closed here: the adapter's stream closes the descriptor, and Robolectric's own close
        // path needs java.io opened to reflection.
        val destination = ParcelFileDescriptor.open(target, ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE)
        adapter.onWrite(arrayOf(PageRange.ALL_PAGES), destination, null, object : PrintDocumentAdapter.WriteResultCallback() {
            override fun onWriteFinished(pages: Array<out PageRange>) { written = true }
        })
        check(written) { "the adapter did not finish writing" }
        return info!! to target.readText()
    }
}

fun pdfPageCount(pdf: String) = Regex("/Type /Page /").findAll(pdf).count()

/** A network ESC/POS printer: a TCP listener on 127.0.0.1 that keeps one connection's bytes. */
class TcpPrinter : AutoCloseable {
    private val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
    val port get() = server.localPort
    private var job = nextJob()

    private fun nextJob() = CompletableFuture.supplyAsync { server.accept().use { it.getInputStream().readBytes() } }

    fun received(): ByteArray = job.get(20, TimeUnit.SECONDS).also { job = nextJob() }

    override fun close() = server.close()
}

/** Runs [block] off the main thread while the main looper runs what it posts (Dispatchers.Main). */
fun <T> withMainLooper(block: suspend () -> T): T {
    val call = CoroutineScope(Dispatchers.IO).async { block() }
    while (!call.isCompleted) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(2)
    }
    return runBlocking { call.await() }
}

/** A cash sale in a newly opened shift; the receipt's print data as the app loads it. */
fun MojePokladnaApp.sale(vararg productIndex: Int, payment: PaymentMethod = PaymentMethod.CASH): ReceiptPrintData = runBlocking {
    if (repository.observeOpenShift().first() == null) repository.openShift(10_000).ok()
    val products = repository.observeAllProducts().first()
    val receipt = repository.createSaleReceiptFromItems(productIndex.map { products[it].line() }, payment).ok()
    repository.getReceiptPrintData(receipt.receiptId)!!
}

/** Today's statistics, as the statistics screen computes them. */
suspend fun PosRepository.todayStatistics(): PeriodStatistics {
    val range = resolveStatisticsDateRange(StatisticsPeriod.TODAY)
    return computePeriodStatistics(
        range,
        observeReceiptsInRange(range.fromMillis, range.toExclusiveMillis).first(),
        observeReceiptItemsInRange(range.fromMillis, range.toExclusiveMillis).first(),
        observeAllProducts().first(),
    )
}
