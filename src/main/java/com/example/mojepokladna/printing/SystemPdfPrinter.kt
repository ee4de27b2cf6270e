/*
 * Prints each supported document by wrapping its data in a PrintableDocument, rendering that to a
 * PDF file with PdfReceiptExporter and handing the file to the system print dialog. The five
 * public methods differ only in the document type and the job name they build, and paperWidth is
 * the only PrinterConfig value they read. All of them go through printViaSystemDialog, so a failed
 * export becomes the returned failure and no printing starts.
 */
package com.example.mojepokladna.printing

import android.content.Context
import com.example.mojepokladna.model.PaperWidth
import com.example.mojepokladna.model.PrinterConfig
import java.io.File

class SystemPdfPrinter(
    private val context: Context
) : ReceiptPrinter {

    override suspend fun printReceipt(
        data: ReceiptPrintData,
        config: PrinterConfig
    ): Result<Unit> {
        val document = PrintableDocument.ReceiptDocument(data)
        // Receipt numbers go through sanitizeFileName because the job name also becomes the PDF
        // file name.
        return printViaSystemDialog(
            document = document,
            paperWidth = config.paperWidth,
            jobName = "Markuj_Doklad_${sanitizeFileName(data.receiptNumber)}"
        )
    }

    override suspend fun printShiftReport(
        data: ShiftReportPrintData,
        config: PrinterConfig
    ): Result<Unit> {
        val document = PrintableDocument.ShiftReportDocument(data)
        return printViaSystemDialog(
            document = document,
            paperWidth = config.paperWidth,
            jobName = if (data.isFinalReport) {
                "Markuj_Uzaverka_smeny_${data.shiftId}"
            } else {
                "Markuj_Meziuzaverka_X_smeny_${data.shiftId}"
            }
        )
    }

    override suspend fun printCashCount(
        data: CashCountPrintData,
        config: PrinterConfig
    ): Result<Unit> {
        val document = PrintableDocument.CashCountDocument(data)
        return printViaSystemDialog(
            document = document,
            paperWidth = config.paperWidth,
            jobName = "Markuj_Vycetka_${sanitizeFileName(data.currencyCode)}"
        )
    }

    override suspend fun printStatistics(
        data: StatisticsPrintData,
        config: PrinterConfig
    ): Result<Unit> {
        val document = PrintableDocument.StatisticsDocument(data)
        return printViaSystemDialog(
            document = document,
            paperWidth = config.paperWidth,
            jobName = "Markuj_Statistika_${sanitizeFileName(data.periodLabel)}"
        )
    }

    override suspend fun printTestPage(
        data: TestPrintData,
        config: PrinterConfig
    ): Result<Unit> {
        val document = PrintableDocument.TestDocument(data)
        return printViaSystemDialog(
            document = document,
            paperWidth = config.paperWidth,
            jobName = "Markuj_Zkusebni_uctenka"
        )
    }

    // Renders the document to a PDF file, then hands that file to the system print dialog.
    private suspend fun printViaSystemDialog(
        document: PrintableDocument,
        paperWidth: PaperWidth,
        jobName: String
    ): Result<Unit> {
        // The job name also serves as the base name of the generated PDF file.
        val pdfFileResult = PdfReceiptExporter.generatePdfFile(
            context = context,
            document = document,
            paperWidth = paperWidth,
            baseFileName = jobName
        )

        // On success, the result of printExistingPdfFile is returned unchanged. On failure, the
        // export error is returned and printing is never attempted.
        return pdfFileResult.fold(
            onSuccess = { file: File ->
                PdfReceiptExporter.printExistingPdfFile(
                    context,
                    file,
                    jobName,
                    1,
                    false
                )
            },
            onFailure = { e -> Result.failure(e) }
        )
    }
}
