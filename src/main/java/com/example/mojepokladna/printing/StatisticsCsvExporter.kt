/*
 * Builds a semicolon-separated CSV report from period statistics, writes it with a UTF-8 BOM into
 * a cache subfolder, and offers it through the system share sheet. shareCsv first calls
 * generateCsvFile on the IO dispatcher, which renders the text with buildCsvContent. It then
 * switches to the main dispatcher to build a FileProvider URI and a chooser intent. Errors at
 * either stage come back as Result.failure wrapping a PrintException instead of being thrown.
 * Every cell passes through escapeCsv and every money value through formatCsvAmount.
 */
package com.example.mojepokladna.printing

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.model.PeriodStatistics
import com.example.mojepokladna.model.RefundType
import com.example.mojepokladna.model.calculateVatBreakdownFromReceiptItems
import com.example.mojepokladna.model.formatDateTime
import com.example.mojepokladna.model.formatPercentForInput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Generuje UTF-8 CSV (s BOM) ve formátu vhodném pro Excel ze statistik období, včetně rozpisu dokladů
 * (řádek = doklad) a prodejů podle produktů.
 */
object StatisticsCsvExporter {

    /**
     * Subfolder of the app cache directory. FileProvider.getUriForFile throws if the provider's
     * path configuration does not cover it, and shareCsv turns that into a failure.
     */
    private const val EXPORTS_CACHE_DIR = "exports"

    /** UTF-8 BOM zapisovaný na začátek souboru. */
    private val UTF8_BOM = byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte())

    /** Generuje celý CSV export v cache a vystaví ho přes FileProvider do share sheetu. */
    suspend fun shareCsv(
        context: Context,
        stats: PeriodStatistics,
        settings: AppSettings,
    ): Result<Unit> {
        val fileResult = generateCsvFile(context, stats, settings)
        // onFailure takes an inline lambda, so this return leaves shareCsv early with the same
        // exception. That is why the getOrThrow below cannot throw.
        fileResult.onFailure { return Result.failure(it) }
        val file = fileResult.getOrThrow()
        val title = "Statistika tržeb ${stats.dateRange.displayLabel} (CSV)"

        // The file is already written at this point. Only the URI, the intent and startActivity
        // run on the main dispatcher.
        return withContext(Dispatchers.Main) {
            try {
                val authority = "${context.packageName}.fileprovider"
                val uri = FileProvider.getUriForFile(context, authority, file)
                val share = Intent(Intent.ACTION_SEND).apply {
                    type = "text/csv"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    putExtra(Intent.EXTRA_SUBJECT, title)
                    // Without this grant the receiving app cannot read the content URI.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                val chooser = Intent.createChooser(share, title).apply {
                    // Starting an activity from a non-Activity context, such as the application
                    // context, requires FLAG_ACTIVITY_NEW_TASK. Otherwise startActivity throws.
                    if (context !is Activity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                context.startActivity(chooser)
                Result.success(Unit)
            } catch (throwable: Exception) {
                Result.failure(
                    PrintException(
                        "Nepodařilo se otevřít sdílení CSV: ${throwable.localizedMessage ?: "neznámá chyba"}",
                        throwable,
                    ),
                )
            }
        }
    }

    /** Vyrobí CSV soubor v cache; existující soubor téhož období přepíše. */
    suspend fun generateCsvFile(
        context: Context,
        stats: PeriodStatistics,
        settings: AppSettings,
    ): Result<File> = withContext(Dispatchers.IO) {
        try {
            val content = buildCsvContent(stats, settings)
            val exportDir = File(context.cacheDir, EXPORTS_CACHE_DIR).apply { mkdirs() }
            // Any character outside letters, digits, dot, underscore and hyphen becomes an
            // underscore, so "a/b c" becomes "a_b_c". This keeps the name a single valid path
            // segment.
            val safeRange = stats.dateRange.shortFileRange.replace(Regex("[^A-Za-z0-9._-]"), "_")
            // The name depends only on the range, so exporting the same period again reuses the
            // file. FileOutputStream truncates it before writing.
            val file = File(exportDir, "Markuj_Statistika_$safeRange.csv")
            FileOutputStream(file).use { out ->
                out.write(UTF8_BOM)
                out.write(content.toByteArray(Charsets.UTF_8))
                out.flush()
            }
            Result.success(file)
        } catch (throwable: Exception) {
            Result.failure(
                PrintException(
                    "Nepodařilo se vygenerovat CSV export: ${throwable.localizedMessage ?: "neznámá chyba"}",
                    throwable,
                ),
            )
        }
    }

    /**
     * Sestaví CSV obsah (Excel-friendly): oddělovač ";", řádky zakončené CRLF. Struktura: nadpis a metadata,
     * souhrn období, rozpis DPH, seznam dokladů za celé období (v DPH režimu se sloupci základ/DPH/celkem
     * přímo v hlavičce) a na konec prodeje podle produktů.
     * [generatedAtMillis] je ve výchozím stavu aktuální čas.
     */
    fun buildCsvContent(stats: PeriodStatistics, settings: AppSettings, generatedAtMillis: Long = System.currentTimeMillis()): String = buildString(4096) {
        // Local helper: joins the escaped cells with ';' and ends each row with CRLF. An empty
        // append("\r\n") elsewhere produces the blank line between sections.
        fun row(vararg cells: String) {
            cells.forEachIndexed { index, cell ->
                if (index > 0) append(';')
                append(escapeCsv(cell))
            }
            append("\r\n")
        }

        row("Statistika tržeb – Markuj")
        row(
            "Firma",
            settings.companyName.trim().ifEmpty { "Markuj" },
        )
        if (settings.ico.isNotBlank()) {
            row("IČO", settings.ico.trim())
        }
        if (settings.isVatPayer) {
            if (settings.dic.isNotBlank()) {
                row("DIČ", settings.dic.trim())
            }
        } else {
            row("DPH status", "Neplátce DPH")
        }
        row("Období", stats.dateRange.displayLabel)
        row("Vygenerováno", formatDateTime(generatedAtMillis))
        append("\r\n")

        row("Souhrn období", "Hodnota")
        row("Čisté tržby celkem (Kč)", formatCsvAmount(stats.netRevenueInCents))
        row("Platné doklady (počet)", stats.validReceiptCount.toString())
        row("Průměrná účtenka (Kč)", formatCsvAmount(stats.averageReceiptInCents))
        row("Tržby hotově (Kč)", formatCsvAmount(stats.cashNetInCents))
        row("Počet dokladů hotově", stats.cashCount.toString())
        row("Tržby kartou (Kč)", formatCsvAmount(stats.cardNetInCents))
        row("Počet dokladů kartou", stats.cardCount.toString())
        row("Počet storen a vratek", stats.stornoCount.toString())
        // stornoTotalInCents is treated as a positive magnitude and written as a negative amount,
        // so 1500 becomes "-15,00". Zero or negative stored values are written as "0,00".
        row(
            "Storna a vratky (Kč)",
            formatCsvAmount(if (stats.stornoTotalInCents > 0) -stats.stornoTotalInCents else 0L),
        )
        append("\r\n")

        // The section also appears for a non-payer whose period still has breakdown lines. A payer
        // with no lines gets only the two header rows, without the "Celkem" total row.
        if (stats.vatBreakdown.isNotEmpty() || settings.isVatPayer) {
            row("Rozpis DPH")
            row("Sazba DPH (%)", "Základ (Kč)", "DPH (Kč)", "Celkem s DPH (Kč)")
            stats.vatBreakdown.forEach { line ->
                row(
                    formatPercentForInput(line.ratePercent),
                    formatCsvAmount(line.baseInCents),
                    formatCsvAmount(line.vatInCents),
                    formatCsvAmount(line.grossInCents),
                )
            }
            if (stats.vatBreakdown.isNotEmpty()) {
                row(
                    "Celkem",
                    formatCsvAmount(stats.totalVatBaseInCents),
                    formatCsvAmount(stats.totalVatAmountInCents),
                    formatCsvAmount(stats.totalVatGrossInCents),
                )
            }
            append("\r\n")
        }

        row("Doklady za období")
        // The wider layout is used when the seller is a VAT payer now or when any receipt in the
        // period carries VAT. All receipt rows then have the same 11 columns.
        val isVatPayerCsv = settings.isVatPayer || stats.hasVatReceipts
        if (isVatPayerCsv) {
            row(
                "Číslo dokladu",
                "Datum a čas",
                "Typ",
                "Způsob platby",
                "Plátce DPH",
                "Základ celkem (Kč)",
                "DPH celkem (Kč)",
                "Celkem (Kč)",
                "K dokladu",
                "Důvod",
                "Kód transakce SumUp",
            )
        } else {
            row("Číslo dokladu", "Datum a čas", "Typ", "Způsob platby", "Celkem (Kč)", "K dokladu", "Důvod", "Kód transakce SumUp")
        }
        stats.receipts.forEach { receipt ->
            val type = if (receipt.isStorno && receipt.refundType == RefundType.NONE) {
                RefundType.FULL_STORNO.label
            } else {
                receipt.refundType.label
            }
            if (isVatPayerCsv) {
                // Receipts without stored items get an empty list here. If such a receipt is a VAT
                // receipt, its base and VAT sums are written as "0,00".
                val items = stats.receiptItemsByReceiptId[receipt.id].orEmpty()
                // Base and VAT are recomputed from the items only for receipts issued under the
                // VAT-payer snapshot. Other receipts keep blank cells and "Ne" in the payer
                // column, so the columns stay aligned.
                val vatLines = if (receipt.isVatPayerSnapshot) {
                    calculateVatBreakdownFromReceiptItems(items)
                } else emptyList()
                val receiptVatBase = if (receipt.isVatPayerSnapshot) {
                    formatCsvAmount(vatLines.sumOf { it.baseInCents })
                } else ""
                val receiptVatAmount = if (receipt.isVatPayerSnapshot) {
                    formatCsvAmount(vatLines.sumOf { it.vatInCents })
                } else ""
                row(
                    receipt.receiptNumber,
                    formatDateTime(receipt.timestamp),
                    type,
                    receipt.paymentMethod.label,
                    if (receipt.isVatPayerSnapshot) "Ano" else "Ne",
                    receiptVatBase,
                    receiptVatAmount,
                    formatCsvAmount(receipt.totalInCents),
                    receipt.stornoOfReceiptNumber ?: "",
                    receipt.refundReason ?: "",
                    receipt.externalTransactionCode ?: "",
                )
            } else {
                // This branch has no payer, base or VAT columns and matches the 8-column header
                // above.
                row(
                    receipt.receiptNumber,
                    formatDateTime(receipt.timestamp),
                    type,
                    receipt.paymentMethod.label,
                    formatCsvAmount(receipt.totalInCents),
                    receipt.stornoOfReceiptNumber ?: "",
                    receipt.refundReason ?: "",
                    receipt.externalTransactionCode ?: "",
                )
            }
        }
        append("\r\n")

        // This section is always written. With no sales it holds only its title and header rows.
        row("Prodeje podle produktů")
        row("Produkt", "Kategorie", "Prodané kusy", "Tržba (Kč)")
        stats.productSales.forEach { sale ->
            row(sale.productName, sale.categoryName, sale.quantity.toString(), formatCsvAmount(sale.totalInCents))
        }
    }

    /** RFC 4180 escaping: uvozovky v uvozovkách, obalí buňky obsahující ";", "\"", CR nebo LF. */
    internal fun escapeCsv(raw: String): String {
        // Quotes inside the cell are doubled and the whole cell is wrapped in quotes, so a"b;c
        // becomes "a""b;c". Cells without these characters are returned unchanged.
        return if (raw.contains(';') || raw.contains('"') || raw.contains('\n') || raw.contains('\r')) {
            "\"" + raw.replace("\"", "\"\"") + "\""
        } else {
            raw
        }
    }

    /** Excel-friendly číslo: dvě desetinná místa, čárka jako oddělovač. */
    private fun formatCsvAmount(cents: Long): String {
        // A scale of 2 turns cents into currency units: 12345 becomes 123.45, which prints as
        // "123,45". The pattern "0.00" has no grouping, so 123456 prints as "1234,56" without a
        // thousands separator.
        val amount = BigDecimal.valueOf(cents, 2)
        // A new symbols object and formatter are built on each call. The decimal separator is set
        // to a comma explicitly, so the output does not depend on the device locale.
        val symbols = DecimalFormatSymbols(Locale.forLanguageTag("cs-CZ")).apply {
            decimalSeparator = ','
        }
        val formatter = DecimalFormat("0.00", symbols)
        return formatter.format(amount)
    }
}
