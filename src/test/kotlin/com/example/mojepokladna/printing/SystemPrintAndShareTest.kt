/*
 * Drives the app's print manager under Robolectric with PdfDocumentHost and PrintManagerHost
 * installed. With these hosts, system print is recorded as a PrintCall, and every PDF page becomes
 * plain text whose page objects, MediaBox sizes and drawn texts can be matched. Each test makes
 * sales through the repository and calls the print manager inside withMainLooper, so that its
 * main-thread work actually runs. It then inspects one of two things: the recorded print call,
 * laid out and written into the cache directory, or the ACTION_CHOOSER intent the app started,
 * whose file is read back from cacheDir by its path. PrintManagerHost.calls sits in a companion
 * object, so it is shared by all tests and setUp empties it before each one.
 */
package com.example.mojepokladna.printing

import android.content.Intent
import android.net.Uri
import android.print.PrintAttributes
import androidx.activity.ComponentActivity
import com.example.mojepokladna.MojePokladnaApp
import com.example.mojepokladna.line
import com.example.mojepokladna.model.PaperWidth
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.PrinterType
import com.example.mojepokladna.ok
import com.example.mojepokladna.startApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** System print (PrintManager and the PDF its adapter writes) and the PDF/CSV share sheets. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PdfDocumentHost::class, PrintManagerHost::class])
class SystemPrintAndShareTest {
    private lateinit var app: MojePokladnaApp

    @Before
    fun setUp() {
        app = startApp()
        // Without this, single() in a later test would also see a call recorded by an earlier
        // test.
        PrintManagerHost.calls.clear()
    }

    /**
     * A fully set-up activity is passed wherever the system print dialog must open; the share
     * methods are given the application instead.
     */
    private fun activity() = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    /** The chooser that was started: its inner ACTION_SEND intent and the shared cache file's bytes. */
    private fun shared(type: String, path: String): Pair<Intent, ByteArray> {
        // nextStartedActivity hands out each started intent only once, so two calls to shared in
        // one test check two shares in the order they were started.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(type, send.type)
        // Without this flag the receiving app could not open the content URI.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The URI path is the file's path under cacheDir, which is what lets the next line read
        // the same bytes straight from disk.
        assertEquals("content://com.example.mojepokladna.fileprovider/$path", uri.toString())
        return send to File(app.cacheDir, path).readBytes()
    }

    @Test
    fun receiptThroughSystemPrint() {
        // sale opens a shift when none is open and sells product 0 for cash; the returned print
        // data supplies the receipt number checked below.
        val data = app.sale(0)
        val config = runBlocking {
            // Setting the printer type to SYSTEM_PDF first makes the config read back here route
            // printReceipt to PrintManager.
            app.repository.setPrinterType(PrinterType.SYSTEM_PDF)
            app.repository.observeAppSettings().first().printerConfig
        }
        val activity = activity()
        // printReceipt reports through a Result; getOrThrow turns a failure into this test's
        // failure with the original exception.
        withMainLooper { app.printManager.printReceipt(activity, data, config) }.getOrThrow()
        val call = PrintManagerHost.calls.single()
        assertEquals("Markuj_Doklad_${data.receiptNumber}", call.jobName)
        // No print spooler runs here, so layoutAndWrite takes its place: onLayout for the document
        // info, then onWrite into spooled.pdf.
        val (info, pdf) = call.layoutAndWrite(app.cacheDir)
        assertEquals(1, info.pageCount)
        // The trailing space after 164 pins only the page width and leaves the height unchecked.
        assertTrue(pdf.startsWith("%PDF") && pdfPageCount(pdf) == 1 && pdf.contains("/MediaBox [0 0 164 "))
        // PdfDocumentHost joins a page's drawn texts with " | ", so a text with a pipe on both
        // sides was one whole drawText call, neither first nor last on its page.
        assertTrue(pdf, pdf.contains("| ${data.receiptNumber} |") && pdf.contains("| Espresso |"))
        // The print dialog needs an Activity.
        val outside = withMainLooper { app.printManager.printReceipt(app, data, config) }
        // Given the application instead of an activity, printReceipt does not throw; it returns a
        // failure that carries this message.
        assertEquals("Systémový tisk nelze spustit mimo aktivní obrazovku aplikace.", outside.exceptionOrNull()!!.message)
    }

    @Test
    fun receiptAndShiftReportPdfShared() {
        // Products 0 and 10 go on one receipt; the PDF check below looks for one of its item
        // names.
        val data = app.sale(0, 10)
        withMainLooper { app.printManager.shareReceiptPdf(app, data, PaperWidth.MM_80) }.getOrThrow()
        val (send, pdf) = shared("application/pdf", "receipts/Markuj_Doklad_${data.receiptNumber}.pdf")
        assertEquals("Sdílet doklad ${data.receiptNumber} (PDF)", send.getStringExtra(Intent.EXTRA_SUBJECT))
        // With PaperWidth.MM_80 the page is 226 wide, against 164 for the system-print receipt
        // above.
        assertTrue(String(pdf).let { it.startsWith("%PDF") && it.contains("/MediaBox [0 0 226 ") && it.contains("| Pomerančový džus |") })

        val shift = runBlocking { app.repository.observeOpenShift().first()!! }
        // The shift is closed before its report data is loaded.
        runBlocking { app.repository.closeShift(shift.id, 20_000).ok() }
        val report = runBlocking { app.repository.getShiftReportPrintData(shift.id)!! }
        // The report's file name and subject use the shift id, where the receipt's used the
        // receipt number.
        withMainLooper { app.printManager.shareShiftReportPdf(app, report, PaperWidth.MM_58) }.getOrThrow()
        val (reportSend, reportPdf) = shared("application/pdf", "receipts/Markuj_Uzaverka_smeny_${shift.id}.pdf")
        assertEquals("Uzávěrka směny #${shift.id} (PDF)", reportSend.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(String(reportPdf).contains("| DENNÍ UZÁVĚRKA SMĚNY |"))
    }

    @Test
    fun statisticsCsvShared() {
        app.sale(0)
        // One cash sale and one card sale, so the statistics split takings by payment method.
        app.sale(10, payment = PaymentMethod.CARD)
        // Statistics are computed as the statistics screen does it; their date range also names
        // the exported file.
        val (stats, settings) = runBlocking { app.repository.todayStatistics() to app.repository.observeAppSettings().first() }
        withMainLooper { app.printManager.shareStatisticsCsv(app, stats, settings) }.getOrThrow()
        val (_, csv) = shared("text/csv", "exports/Markuj_Statistika_${stats.dateRange.shortFileRange}.csv")
        // The file must start with the UTF-8 byte order mark EF BB BF; decoding from byte 3 keeps
        // the mark out of the compared text.
        assertArrayEquals(byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte()), csv.copyOf(3))
        val text = String(csv, 3, csv.size - 3, Charsets.UTF_8)
        assertTrue(text.startsWith("Statistika tržeb – Markuj\r\n"))
        // Rows end in CR LF, fields are split by semicolons and amounts use a decimal comma: the
        // 49,00 Espresso in cash plus the 69,00 card sale give 118,00.
        assertTrue(text, text.contains("\r\nČisté tržby celkem (Kč);118,00\r\n"))
        assertTrue(text, text.contains("\r\nTržby kartou (Kč);69,00\r\n"))
    }

    @Test
    fun a4StatisticsPdfSharedAndPrinted() {
        // Enough product rows for the product table to run over several pages.
        runBlocking {
            val template = app.repository.observeAllProducts().first()[0]
            // Sixty products, "Položka 00" to "Položka 59", priced 1_000 upward with the first
            // product's category and VAT rate, give the product table enough rows to run past one
            // page.
            repeat(60) { app.repository.addProduct("Položka %02d".format(it), template.categoryId, 1_000L + it, template.vatRateId) }
            // setUp made no sale, so no shift is open yet and one is opened here before selling.
            app.repository.openShift(0).ok()
            val lines = app.repository.observeAllProducts().first().filter { it.name.startsWith("Položka") }.map { it.line() }
            app.repository.createSaleReceiptFromItems(lines, PaymentMethod.CASH).ok()
        }
        val (stats, settings) = runBlocking { app.repository.todayStatistics() to app.repository.observeAppSettings().first() }

        withMainLooper { app.printManager.shareStatisticsA4Pdf(app, stats, settings) }.getOrThrow()
        val (send, shared) = shared("application/pdf", "exports/Markuj_Statistika_${stats.dateRange.shortFileRange}.pdf")
        // The share text opens with a line naming the period by its display label.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Přehled tržeb za období: ${stats.dateRange.displayLabel}\n"))
        val pages = pdfPageCount(String(shared))
        assertTrue("pages: $pages", pages > 1)
        assertTrue(String(shared).let { it.contains("% STATISTIKA TRŽEB |") && it.contains("| Položka 00 |") })
        // Every page, not only the first, must be A4 portrait at 595 by 842 points.
        assertEquals(pages, Regex("/MediaBox \\[0 0 595 842]").findAll(String(shared)).count())

        val activity = activity()
        // The same statistics sent through PrintManager must yield exactly the document that was
        // shared.
        withMainLooper { app.printManager.printStatisticsA4Pdf(activity, stats, settings) }.getOrThrow()
        val call = PrintManagerHost.calls.single()
        assertEquals("Markuj_Statistika_${stats.dateRange.shortFileRange}", call.jobName)
        // The print call asks for ISO A4, so layoutAndWrite lays out on those attributes and not
        // on the default ones.
        assertEquals(PrintAttributes.MediaSize.ISO_A4, call.attributes!!.mediaSize)
        val (info, printed) = call.layoutAndWrite(app.cacheDir)
        // The page count reported at layout must equal the number of pages the adapter then
        // writes.
        assertEquals(pages, info.pageCount)
        assertEquals(String(shared), printed)
    }
}
