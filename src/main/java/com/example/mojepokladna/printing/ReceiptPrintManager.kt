/*
 * Routes each print or share request either to a printer picked from the configured printer type
 * or to the PDF and CSV exporters. The Bluetooth and network printers are built once per manager
 * and reused across calls. The system PDF printer is built fresh for each call from the caller's
 * context. Direct print methods first resolve a printer and return a failed Result with a
 * user-facing message when printing is off. PDF and CSV sharing skip printer selection. The A4
 * statistics paths first generate a PDF file, then share or print that file, and stop if
 * generation fails.
 */
package com.example.mojepokladna.printing

import android.content.Context
import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.model.PaperWidth
import com.example.mojepokladna.model.PeriodStatistics
import com.example.mojepokladna.model.PrinterConfig
import com.example.mojepokladna.model.PrinterType
import com.example.mojepokladna.model.toKc

class ReceiptPrintManager(appContext: Context) {

    /**
     * Takes the application context so this shared instance keeps the app-wide context rather than
     * whichever context created the manager.
     */
    private val bluetoothPrinter = BluetoothEscPosPrinter(appContext.applicationContext)
    private val networkPrinter = NetworkEscPosPrinter()

    suspend fun printReceipt(
        context: Context,
        data: ReceiptPrintData,
        config: PrinterConfig
    ): Result<Unit> {
        // A NONE printer type makes resolvePrinter return null, so the elvis returns a failed
        // Result before any printer is contacted.
        val printer = resolvePrinter(context, config.printerType)
            ?: return Result.failure(PrintException("Tiskárna není zapnutá. Vyberte typ tiskárny v Nastavení -> Tiskárna a doklad."))
        return printer.printReceipt(data, config)
    }

    suspend fun printShiftReport(
        context: Context,
        data: ShiftReportPrintData,
        config: PrinterConfig
    ): Result<Unit> {
        val printer = resolvePrinter(context, config.printerType)
            ?: return Result.failure(PrintException("Tiskárna není zapnutá. Vyberte typ tiskárny v Nastavení -> Tiskárna a doklad."))
        return printer.printShiftReport(data, config)
    }

    suspend fun printCashCount(
        context: Context,
        data: CashCountPrintData,
        config: PrinterConfig
    ): Result<Unit> {
        val printer = resolvePrinter(context, config.printerType)
            ?: return Result.failure(PrintException("Tiskárna není zapnutá. Vyberte typ tiskárny v Nastavení -> Tiskárna a doklad."))
        return printer.printCashCount(data, config)
    }

    suspend fun printStatistics(
        context: Context,
        data: StatisticsPrintData,
        config: PrinterConfig
    ): Result<Unit> {
        val printer = resolvePrinter(context, config.printerType)
            ?: return Result.failure(PrintException("Tiskárna není zapnutá. Vyberte typ tiskárny v Nastavení -> Tiskárna a doklad."))
        return printer.printStatistics(data, config)
    }

    suspend fun printTestPage(
        context: Context,
        data: TestPrintData,
        config: PrinterConfig
    ): Result<Unit> {
        // Uses a different message from the other print methods, asking the user to choose one of
        // the three printer types.
        val printer = resolvePrinter(context, config.printerType)
            ?: return Result.failure(PrintException("Nejprve vyberte typ tiskárny (Bluetooth, Síťová nebo Systémový tisk)."))
        return printer.printTestPage(data, config)
    }

    suspend fun shareReceiptPdf(
        context: Context,
        data: ReceiptPrintData,
        paperWidth: PaperWidth
    ): Result<Unit> =
        PdfReceiptExporter.sharePdf(
            context = context,
            document = PrintableDocument.ReceiptDocument(data),
            paperWidth = paperWidth,
            baseFileName = "Markuj_Doklad_${data.receiptNumber}",
            shareTitle = "Sdílet doklad ${data.receiptNumber} (PDF)"
        )

    /**
     * The file name and title depend on isFinalReport. For example, shiftId 7 gives
     * "Markuj_Uzaverka_smeny_7" for a final report and "Markuj_Meziuzaverka_X_smeny_7" for an
     * interim X report.
     */
    suspend fun shareShiftReportPdf(
        context: Context,
        data: ShiftReportPrintData,
        paperWidth: PaperWidth
    ): Result<Unit> =
        PdfReceiptExporter.sharePdf(
            context = context,
            document = PrintableDocument.ShiftReportDocument(data),
            paperWidth = paperWidth,
            baseFileName = if (data.isFinalReport) {
                "Markuj_Uzaverka_smeny_${data.shiftId}"
            } else {
                "Markuj_Meziuzaverka_X_smeny_${data.shiftId}"
            },
            shareTitle = if (data.isFinalReport) {
                "Uzávěrka směny #${data.shiftId} (PDF)"
            } else {
                "Meziuzávěrka (X) směny #${data.shiftId} (PDF)"
            }
        )

    suspend fun shareStatisticsA4Pdf(
        context: Context,
        stats: PeriodStatistics,
        settings: AppSettings
    ): Result<Unit> {
        // Generates the A4 file first because sharing needs a finished file on disk rather than a
        // document to render.
        val generation = A4StatisticsPdfGenerator.generateA4PdfFile(
            context = context,
            stats = stats,
            settings = settings
        )
        
        // Passes the generation failure on unchanged, so the getOrThrow on the next line only runs
        // on success and cannot throw.
        generation.exceptionOrNull()?.let { return Result.failure(it) }
        val result = generation.getOrThrow()
        
        // The email body repeats the headline figures (net revenue, valid receipts, storno count)
        // so the recipient sees them without opening the PDF.
        return PdfReceiptExporter.shareExistingPdfFile(
            context = context,
            pdfFile = result.file,
            shareTitle = "Statistika tržeb – ${stats.dateRange.displayLabel}",
            emailBody = buildString {
                append("Přehled tržeb za období: ${stats.dateRange.displayLabel}\n")
                append("Čisté tržby: ${stats.netRevenueInCents.toKc()}\n")
                append("Platné doklady: ${stats.validReceiptCount} (storna: ${stats.stornoCount})\n")
                append("Vygenerováno aplikací Markuj.")
            }
        )
    }

    suspend fun printStatisticsA4Pdf(
        context: Context,
        stats: PeriodStatistics,
        settings: AppSettings
    ): Result<Unit> {
        val generation = A4StatisticsPdfGenerator.generateA4PdfFile(
            context = context,
            stats = stats,
            settings = settings
        )
        
        generation.exceptionOrNull()?.let { return Result.failure(it) }
        val result = generation.getOrThrow()
        
        // Passes the page count reported by generation to the print job, together with a forced A4
        // media size instead of the receipt paper width.
        return PdfReceiptExporter.printExistingPdfFile(
            context = context,
            pdfFile = result.file,
            jobName = "Markuj_Statistika_${stats.dateRange.shortFileRange}",
            pageCount = result.pageCount,
            a4MediaSize = true // Vždy A4 na výšku
        )
    }

    /**
     * Delegates entirely to the CSV exporter, which builds and shares the file itself.
     */
    suspend fun shareStatisticsCsv(
        context: Context,
        stats: PeriodStatistics,
        settings: AppSettings
    ): Result<Unit> = StatisticsCsvExporter.shareCsv(context, stats, settings)

    /**
     * As an expression-bodied when over the enum, it must cover every PrinterType, so a new type
     * will not compile until it is mapped here. SYSTEM_PDF gets a new instance bound to the
     * context of each call.
     */
    private fun resolvePrinter(context: Context, type: PrinterType): ReceiptPrinter? = when (type) {
        PrinterType.NONE -> null
        PrinterType.BLUETOOTH_ESCPOS -> bluetoothPrinter
        PrinterType.NETWORK_ESCPOS -> networkPrinter
        PrinterType.SYSTEM_PDF -> SystemPdfPrinter(context)
    }
}
