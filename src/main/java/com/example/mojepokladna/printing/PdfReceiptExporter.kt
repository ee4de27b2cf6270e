/*
 * Builds receipt PDFs in the app cache and hands them to the system share sheet or print
 * framework, wrapping each failure in a PrintException with a Czech message. generatePdfFile
 * renders and writes the file on the IO dispatcher, and sharePdf chains it into
 * shareExistingPdfFile. The share and print paths switch to the main dispatcher because they start
 * activities and system dialogs. Callers receive Result values rather than exceptions, so every
 * path ends in success or failure.
 */
package com.example.mojepokladna.printing

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.print.PrintAttributes
import android.print.PrintManager

import androidx.core.content.FileProvider

import com.example.mojepokladna.model.PaperWidth

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PdfReceiptExporter {
    private const val RECEIPTS_CACHE_DIR = "receipts"

    suspend fun generatePdfFile(
        context: Context,
        document: PrintableDocument,
        paperWidth: PaperWidth,
        baseFileName: String,
    ): Result<File> = withContext(Dispatchers.IO) {
        // If rendering throws, the function returns early, before the try whose finally closes the
        // document, because no document exists yet to close.
        val pdfDocument = try {
            ReceiptCanvasRenderer.renderToPdfDocument(document, paperWidth)
        } catch (error: Exception) {
            return@withContext Result.failure(
                PrintException(
                    "Nepodařilo se vygenerovat PDF doklad: ${error.localizedMessage ?: "neznámá chyba"}",
                    error,
                ),
            )
        }

        try {
            // mkdirs is not checked; if the directory cannot be created, the FileOutputStream
            // below throws and the outer catch reports it as a save failure.
            val outputDirectory = File(context.cacheDir, RECEIPTS_CACHE_DIR).apply {
                mkdirs()
            }
            // For example, "Účet 12/3" becomes "__et_12_3", while an empty input falls back to
            // "doklad". The same base name reuses the same path, so FileOutputStream overwrites
            // the earlier file.
            val sanitizedName = sanitizeFileName(baseFileName).ifEmpty { "doklad" }
            val outputFile = File(outputDirectory, "$sanitizedName.pdf")

            FileOutputStream(outputFile).use { outputStream ->
                pdfDocument.writeTo(outputStream)
                outputStream.flush()
            }

            Result.success(outputFile)
        } catch (error: Exception) {
            Result.failure(
                PrintException(
                    "Nepodařilo se uložit PDF soubor: ${error.localizedMessage ?: "neznámá chyba"}",
                    error,
                ),
            )
        } finally {
            // A failure while closing must not replace the result
            runCatching { pdfDocument.close() }
        }
    }

    suspend fun sharePdf(
        context: Context,
        document: PrintableDocument,
        paperWidth: PaperWidth,
        baseFileName: String,
        shareTitle: String,
    ): Result<Unit> {
        val fileResult = generatePdfFile(
            context = context,
            document = document,
            paperWidth = paperWidth,
            baseFileName = baseFileName,
        )

        // Because getOrElse is inline, this return leaves sharePdf itself and passes the original
        // PrintException through unchanged.
        val file = fileResult.getOrElse { error ->
            return Result.failure(error)
        }

        return shareExistingPdfFile(
            context = context,
            pdfFile = file,
            shareTitle = shareTitle,
        )
    }

    suspend fun shareExistingPdfFile(
        context: Context,
        pdfFile: File,
        shareTitle: String,
        emailBody: String? = null,
    ): Result<Unit> = withContext(Dispatchers.Main) {
        try {
            // getUriForFile throws if no FileProvider with this authority covers the file's
            // location; the catch turns that into a sharing failure.
            val authority = "${context.packageName}.fileprovider"
            val uri = FileProvider.getUriForFile(context, authority, pdfFile)

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "application/pdf"
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, shareTitle)
                // A null, empty or whitespace-only body adds no EXTRA_TEXT, so the receiving app
                // sees only the attachment and subject.
                if (!emailBody.isNullOrBlank()) {
                    putExtra(Intent.EXTRA_TEXT, emailBody)
                }
                // Without this grant, the receiving app cannot open the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            val chooserIntent = Intent.createChooser(shareIntent, shareTitle)
            // Starting an activity from a non-Activity context without NEW_TASK throws, so a
            // service or application context needs the flag.
            if (context !is Activity) {
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(chooserIntent)
            Result.success(Unit)
        } catch (error: Exception) {
            Result.failure(
                PrintException(
                    "Nepodařilo se otevřít sdílení PDF: ${error.localizedMessage ?: "neznámá chyba"}",
                    error,
                ),
            )
        }
    }

    suspend fun printExistingPdfFile(
        context: Context,
        pdfFile: File,
        jobName: String,
        pageCount: Int = -1,
        a4MediaSize: Boolean = false,
    ): Result<Unit> = withContext(Dispatchers.Main) {
        // PrintManager.print requires an Activity context, so a plain application context fails
        // here before any print job is created.
        val activity = findActivity(context) ?: return@withContext Result.failure(
            PrintException("Systémový tisk nelze spustit mimo aktivní obrazovku aplikace."),
        )

        val printManager = activity.getSystemService(Context.PRINT_SERVICE) as? PrintManager
            ?: return@withContext Result.failure(
                PrintException("Systémová tisková služba není na tomto zařízení dostupná."),
            )

        try {
            // The adapter receives the job name plus ".pdf" as its document name, and pageCount is
            // passed through unchanged, including the default of -1.
            val adapter = FilePdfPrintDocumentAdapter(
                pdfFile,
                "${jobName}.pdf",
                pageCount,
            )

            // When a4MediaSize is false, no media size is set, leaving the choice of paper to the
            // print dialog.
            val attributes = PrintAttributes.Builder().apply {
                if (a4MediaSize) {
                    setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                }
            }.build()

            printManager.print(jobName, adapter, attributes)
            Result.success(Unit)
        } catch (error: Exception) {
            Result.failure(
                PrintException(
                    "Nepodařilo se otevřít systémový tisk: ${error.localizedMessage ?: "neznámá chyba"}",
                    error,
                ),
            )
        }
    }
}

// Anything outside letters, digits, dot, underscore and hyphen becomes "_"; an empty name stays
// empty.
internal fun sanitizeFileName(name: String): String =
    name.replace(Regex("[^A-Za-z0-9._-]"), "_")

// Unwraps ContextWrapper layers down to the first Activity, or null when there is none.
private tailrec fun findActivity(context: Context): Activity? = when (context) {
    is Activity -> context
    is ContextWrapper -> findActivity(context.baseContext)
    else -> null
}
