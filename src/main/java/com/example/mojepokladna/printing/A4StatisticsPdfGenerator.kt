/*
 * Turns a PeriodStatistics snapshot and AppSettings into a multi-page A4 PDF and saves it in the
 * app cache, returning the file and its page count inside a Result. generateA4PdfFile moves the
 * work onto the IO dispatcher, and renderDocument draws the sections in a fixed order. One
 * PageWriter owns the open page, the vertical cursor y and the page count, and every section reads
 * and advances that state. Sections ask the writer for room before drawing; the writer closes a
 * full page with a footer and opens continuation pages with a short running header. A single
 * A4Paints set is created per render and shared by all drawing code, so any temporary change to a
 * paint's text alignment is undone right after use.
 */
package com.example.mojepokladna.printing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.model.PeriodStatistics
import com.example.mojepokladna.model.formatDateTime
import com.example.mojepokladna.model.formatPercentForInput
import com.example.mojepokladna.model.formatSharePercent
import com.example.mojepokladna.model.receiptCountLabel
import com.example.mojepokladna.model.toKc
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Generates an A4 portrait statistics PDF report.
 *
 * Layout (A4 pt 595x842):
 * - Document header: title, period badge, business info block, legal status (IČO/DIČ or non-payer).
 * - KPI overview: two rows of value boxes (net revenue / cash / card, valid receipts,
 *   storno and refunds).
 * - DPH evidence table (only when the period contains VAT-relevant sales or the business is VAT
 *   payer): repeated header, alternating rows, right-aligned amount columns, total row.
 * - Category sales table (sold quantity, share, revenue) with repeated header, only when there
 *   are category sales.
 * - Product sales table (number, name, category, quantity, revenue) with repeated header.
 * - Pagination: every page gets header continuation (except page 1), footer with
 *   page numbers, generation timestamp and app branding.
 *
 * Each table decides page breaks row-by-row and repeats its header.
 * Writes an internal cache file (cache/exports/...) without requesting storage permissions.
 */
object A4StatisticsPdfGenerator {

    /**
     * PdfDocument measures pages in PostScript points (1/72 inch), so 595 by 842 is A4 portrait;
     * every coordinate below uses the same unit.
     */
    private const val PAGE_WIDTH = 595
    private const val PAGE_HEIGHT = 842

    private const val MARGIN_LEFT = 42f
    private const val MARGIN_RIGHT = 42f
    private const val MARGIN_TOP = 40f
    /**
     * An Int minus Floats yields a Float: 595 - 42 - 42 = 511pt, the width that the KPI boxes
     * divide between them.
     */
    private const val CONTENT_WIDTH = PAGE_WIDTH - MARGIN_LEFT - MARGIN_RIGHT

    /**
     * Content must end by 786, which leaves an 18pt gap above the footer divider at FOOTER_Y so
     * table rows never run into the footer.
     */
    private const val MAX_CONTENT_Y = 786f
    /**
     * The footer divider is drawn at 804 and the footer text baseline at 818, both by
     * PageWriter.closeCurrentPage.
     */
    private const val FOOTER_Y = 804f

    /**
     * Renders the A4 statistics document and writes it to the app cache directory.
     */
    suspend fun generateA4PdfFile(
        context: Context,
        stats: PeriodStatistics,
        settings: AppSettings,
        generatedAtMillis: Long = System.currentTimeMillis()
    ): Result<GeneratedPdfFile> = withContext(Dispatchers.IO) {
        // Created before the try so the finally block closes it whether rendering, opening the
        // file or writing fails.
        val pdfDocument = PdfDocument()
        try {
            // Rendering happens fully in memory. finishAllPages also closes the last page, which
            // must be done before writeTo.
            val pageCount = renderDocument(
                pdfDocument = pdfDocument,
                stats = stats,
                settings = settings,
                generatedAtMillis = generatedAtMillis
            )
            // The mkdirs result is ignored because it returns false when the directory already
            // exists; a real failure surfaces when FileOutputStream opens the file.
            val exportDir = File(context.cacheDir, EXPORTS_CACHE_DIR).apply { mkdirs() }
            // Every character outside ASCII letters, digits, dot, underscore and hyphen becomes an
            // underscore, so the range label is usable in a file name; for example "a/b c" becomes
            // "a_b_c".
            val safeRange = stats.dateRange.shortFileRange
                .replace(Regex("[^A-Za-z0-9._-]"), "_")
            // The name depends only on the range, so exporting the same period again overwrites
            // the earlier file, because FileOutputStream truncates an existing file.
            val file = File(exportDir, "Markuj_Statistika_$safeRange.pdf")
            FileOutputStream(file).use { output ->
                pdfDocument.writeTo(output)
                output.flush()
            }
            // The page count travels with the file, so callers do not need to reopen the PDF to
            // learn it.
            Result.success(GeneratedPdfFile(file = file, pageCount = pageCount))
        } catch (error: Exception) {
            // Any exception from rendering or writing is wrapped in PrintException with the
            // original as its cause; a fallback text stands in when the error has no localized
            // message.
            Result.failure(
                PrintException(
                    "Nepodařilo se vygenerovat A4 PDF statistiku: ${error.localizedMessage ?: "neznámá chyba"}",
                    error
                )
            )
        } finally {
            // runCatching keeps a failure while closing from replacing the Result already chosen
            // in the try or catch.
            runCatching { pdfDocument.close() }
        }
    }

    private fun renderDocument(
        pdfDocument: PdfDocument,
        stats: PeriodStatistics,
        settings: AppSettings,
        generatedAtMillis: Long
    ): Int {
        // A fresh paint set per document, because the drawing helpers temporarily change textAlign
        // on shared paints.
        val paints = A4Paints()
        val generatedText = formatDateTime(generatedAtMillis)
        val writer = PageWriter(
            pdfDocument = pdfDocument,
            paints = paints,
            periodLabel = stats.dateRange.displayLabel,
            generatedText = generatedText
        )
        // Must run before any section draws, because PageWriter.canvas fails its checkNotNull
        // while no page is open.
        writer.startFirstPage()

        // The header goes first because it draws at the top of page 1 without checking for space;
        // every later section reserves space through the writer.
        drawDocumentHeader(writer, stats, settings, paints)
        drawKpiBoxes(writer, stats, paints)
        // A VAT payer gets this section even in a period without VAT lines, in which case it shows
        // only the heading and the empty-state text.
        if (stats.hasVatReceipts || settings.isVatPayer) {
            drawVatSection(writer, stats, paints)
        }
        // The category table is skipped entirely when empty, unlike the product table, which
        // prints an empty-state line.
        if (stats.categorySales.isNotEmpty()) {
            drawCategoryTable(writer, stats, paints)
        }
        drawProductTable(writer, stats, paints)

        // Closes the last page with its footer and returns the number of pages opened.
        return writer.finishAllPages()
    }

    // region Document header / KPI

    private fun drawDocumentHeader(
        writer: PageWriter,
        stats: PeriodStatistics,
        settings: AppSettings,
        paints: A4Paints
    ) {
        // Works with a local y and writes the cursor back only at the end; it never calls
        // ensureSpace because it runs on the fresh first page.
        val canvas = writer.canvas
        var y = writer.y

        // Accent top line
        canvas.drawRect(MARGIN_LEFT, y, PAGE_WIDTH - MARGIN_RIGHT, y + 3.5f, paints.accentFill)
        // Trace from y = 40: the accent bar spans 40 to 43.5, and y moves to 56, so the title
        // baseline is at 70 and the badge spans 54 to 76.
        y += 16f

        // Title row + period badge
        canvas.drawText("STATISTIKA TRŽEB", MARGIN_LEFT, y + 14f, paints.docTitle)
        val periodLabel = stats.dateRange.displayLabel
        // Adding 18pt to the measured label gives 9pt of padding on each side; the badge is
        // right-aligned to the content edge.
        val badgeWidth = paints.periodBadgeText.measureText(periodLabel) + 18f
        val badgeRect = RectF(
            PAGE_WIDTH - MARGIN_RIGHT - badgeWidth,
            y - 2f,
            PAGE_WIDTH - MARGIN_RIGHT,
            y + 20f
        )
        canvas.drawRoundRect(badgeRect, 5f, 5f, paints.primaryBgFill)
        // Center alignment lets the badge's centerX serve as the text x. The alignment goes back
        // to LEFT afterwards because the paint is shared.
        paints.periodBadgeText.textAlign = Paint.Align.CENTER
        canvas.drawText(periodLabel, badgeRect.centerX(), y + 12.5f, paints.periodBadgeText)
        paints.periodBadgeText.textAlign = Paint.Align.LEFT
        // Moves to 84, so the company name baseline lands at 95 and y then moves to 100.
        y += 28f

        // Business info block (two columns)
        val business = settings.businessInfo
        // A blank company name falls back to a fixed label, so this row is never empty.
        val companyName = business.companyName.trim().ifEmpty { "Markuj" }
        canvas.drawText(companyName, MARGIN_LEFT, y + 11f, paints.companyTitle)
        y += 16f

        val leftLines = mutableListOf<String>()
        val seatAddress = business.seatAddressLines.joinToString(", ")
        if (seatAddress.isNotEmpty()) {
            // The seat prefix is added only when an establishment is also listed, to tell the two
            // addresses apart; otherwise the bare seat address is printed.
            leftLines += if (business.hasEffectiveEstablishment) "Sídlo: $seatAddress" else seatAddress
        }
        if (business.hasEffectiveEstablishment) {
            // The establishment name and address are each dropped when blank; when both are blank,
            // no establishment line is added.
            val estParts = listOfNotNull(
                business.establishmentName.trim().ifEmpty { null },
                business.establishmentAddressLines.joinToString(", ").takeIf { it.isNotEmpty() }
            )
            if (estParts.isNotEmpty()) {
                leftLines += "Provozovna: ${estParts.joinToString(" – ")}"
            }
        }
        // Registration and contact lines follow the addresses in the left column.
        leftLines += business.registrationOrContactLines

        val rightLines = mutableListOf<String>()
        val ico = business.ico.trim()
        // The right column holds the IČO when present. A VAT payer adds the DIČ only when it is
        // non-blank, while a non-payer always gets the non-payer line.
        if (ico.isNotEmpty()) rightLines += "IČO: $ico"
        if (settings.isVatPayer) {
            val dic = business.dic.trim()
            if (dic.isNotEmpty()) rightLines += "DIČ: $dic"
        } else {
            rightLines += "Neplátce DPH"
        }

        // Rows are paired by index, so the block is as tall as the longer column; three left lines
        // and two right lines give 3 × 13 = 39pt.
        val lineCount = max(leftLines.size, rightLines.size)
        val lineHeight = 13f
        for (i in 0 until lineCount) {
            // Left lines are clipped to 330pt with an ellipsis, while right lines are drawn
            // unclipped and right-aligned to the content edge.
            leftLines.getOrNull(i)?.let { line ->
                canvas.drawText(line.ellipsize(paints.mutedSmall, 330f), MARGIN_LEFT, y + 9f, paints.mutedSmall)
            }
            rightLines.getOrNull(i)?.let { line ->
                paints.mutedSmall.textAlign = Paint.Align.RIGHT
                canvas.drawText(line, PAGE_WIDTH - MARGIN_RIGHT, y + 9f, paints.mutedSmall)
                paints.mutedSmall.textAlign = Paint.Align.LEFT
            }
            y += lineHeight
        }

        // With three lines, y goes from 100 to 139, the divider sits at 145 and the cursor ends at
        // 159.
        y += 6f
        canvas.drawLine(MARGIN_LEFT, y, PAGE_WIDTH - MARGIN_RIGHT, y, paints.dividerStroke)
        writer.y = y + 14f
    }

    private fun drawKpiBoxes(
        writer: PageWriter,
        stats: PeriodStatistics,
        paints: A4Paints
    ) {
        // Reserves room for both rows (56 + 10 + 50 = 116pt) with some slack, so the boxes are
        // never split across pages; the method itself advances 134pt, including trailing spacing.
        writer.ensureSpace(124f)
        val canvas = writer.canvas
        var y = writer.y

        val gap = 10f
        val topHeight = 56f
        val bottomHeight = 50f
        // With 511pt of content width, each box in a row of three is (511 - 20) / 3 ≈ 163.67pt
        // wide, and each box in a row of two is (511 - 10) / 2 = 250.5pt wide.
        val thirdWidth = (CONTENT_WIDTH - 2 * gap) / 3f
        val halfWidth = (CONTENT_WIDTH - gap) / 2f

        // Row 1: three equal boxes (revenue, cash, card)
        val row1Rect1 = RectF(MARGIN_LEFT, y, MARGIN_LEFT + thirdWidth, y + topHeight)
        // Only this box is highlighted, which gives it the tinted background and the primary value
        // colour.
        drawKpiBox(
            canvas, row1Rect1,
            label = "Čisté tržby celkem",
            value = toKc(stats.netRevenueInCents),
            subtitle = "Hrubé tržby: ${toKc(stats.grossSalesInCents)}",
            isHighlighted = true,
            paints = paints
        )
        val row1Rect2 = RectF(row1Rect1.right + gap, y, row1Rect1.right + gap + thirdWidth, y + topHeight)
        drawKpiBox(
            canvas, row1Rect2,
            label = "Hotově",
            value = toKc(stats.cashNetInCents),
            subtitle = "${receiptCountLabel(stats.cashCount)} • ${formatSharePercent(stats.cashSharePercent)}",
            paints = paints
        )
        val row1Rect3 = RectF(row1Rect2.right + gap, y, row1Rect2.right + gap + thirdWidth, y + topHeight)
        drawKpiBox(
            canvas, row1Rect3,
            label = "Kartou",
            value = toKc(stats.cardNetInCents),
            subtitle = "${receiptCountLabel(stats.cardCount)} • ${formatSharePercent(stats.cardSharePercent)}",
            paints = paints
        )
        y += topHeight + 10f

        // Row 2: two boxes (receipt counts, storna/vratky)
        val row2Rect1 = RectF(MARGIN_LEFT, y, MARGIN_LEFT + halfWidth, y + bottomHeight)
        drawKpiBox(
            canvas, row2Rect1,
            label = "Platné doklady",
            value = stats.validReceiptCount.toString(),
            subtitle = "Průměrná hodnota účtenky: ${toKc(stats.averageReceiptInCents)}",
            paints = paints
        )
        val row2Rect2 = RectF(row2Rect1.right + gap, y, row2Rect1.right + gap + halfWidth, y + bottomHeight)
        // A positive storno total is shown as a negative amount, and a zero or negative total
        // prints as zero. The error colour depends on the count, not on the amount.
        drawKpiBox(
            canvas, row2Rect2,
            label = "Storna a vratky",
            value = if (stats.stornoTotalInCents > 0) toKc(-stats.stornoTotalInCents) else toKc(0L),
            subtitle = "Počet dokladů: ${stats.stornoCount}",
            isErrorValue = stats.stornoCount > 0,
            paints = paints
        )
        // The 18pt after the boxes is spacing before the next section.
        y += bottomHeight + 18f

        writer.y = y
    }

    private fun drawKpiBox(
        canvas: Canvas,
        rect: RectF,
        label: String,
        value: String,
        subtitle: String,
        isHighlighted: Boolean = false,
        isErrorValue: Boolean = false,
        paints: A4Paints
    ) {
        // The fill and then the stroke use the same radius, so the outline is drawn over the
        // background.
        val bgPaint = if (isHighlighted) paints.primaryBgFill else paints.boxBgFill
        canvas.drawRoundRect(rect, 6f, 6f, bgPaint)
        canvas.drawRoundRect(rect, 6f, 6f, paints.boxBorderStroke)

        val labelY = rect.top + 15f
        canvas.drawText(label, rect.left + 10f, labelY, paints.kpiLabel)

        // When both flags are set, the highlight takes precedence over the error flag.
        val valuePaint = when {
            isHighlighted -> paints.kpiValuePrimary
            isErrorValue -> paints.kpiValueError
            else -> paints.kpiValue
        }
        // Value and subtitle are ellipsized to the box width minus 10pt of padding on each side.
        // Baselines sit at top + 15, top + 33 and bottom - 7, so in a 50pt box the subtitle
        // baseline lands at top + 43.
        canvas.drawText(
            value.ellipsize(valuePaint, rect.width() - 20f),
            rect.left + 10f,
            rect.top + 33f,
            valuePaint
        )

        canvas.drawText(
            subtitle.ellipsize(paints.kpiSub, rect.width() - 20f),
            rect.left + 10f,
            rect.bottom - 7f,
            paints.kpiSub
        )
    }

    // endregion

    // region DPH section

    private fun drawVatSection(
        writer: PageWriter,
        stats: PeriodStatistics,
        paints: A4Paints
    ) {
        // Estimates the heading, header, rows at 19pt each and the total, capped at 140 so a long
        // breakdown starts on the current page and then breaks row by row. Three rates give 3 × 19
        // + 56 = 113; ten rates give 246, capped to 140; an empty list counts as one row, giving
        // 75.
        val neededHeight = max(stats.vatBreakdown.size, 1) * 19f + 56f
        writer.ensureSpace(minOf(neededHeight, 140f))
        drawSectionHeading(writer, "Rozpis DPH", paints)

        // The heading is still printed, followed by the empty-state line and 24pt of spacing.
        if (stats.vatBreakdown.isEmpty()) {
            writer.canvas.drawText(
                "V tomto období nejsou žádné doklady s rozpisem DPH.",
                MARGIN_LEFT,
                writer.y + 11f,
                paints.mutedSmall
            )
            writer.y += 24f
            return
        }

        val columnLeft = MARGIN_LEFT + 8f
        // Right edges of the amount columns. grossRight at 545 sits 8pt inside the right margin,
        // mirroring columnLeft at 50.
        val amountRightBase = 287.28f
        val vatRight = 409.92f
        val grossRight = 545f
        val rowHeight = 19f

        // Local so that the first table and every page break draw the same header; it draws at the
        // cursor and advances it by the 21pt band.
        fun drawTableHeader() {
            writer.canvas.drawRect(
                MARGIN_LEFT,
                writer.y,
                PAGE_WIDTH - MARGIN_RIGHT,
                writer.y + 21f,
                paints.tableHeaderBgFill
            )
            val y = writer.y + 14f
            writer.canvas.drawText("Sazba DPH", columnLeft, y, paints.tableHeader)
            drawRightText(writer.canvas, "Základ", amountRightBase, y, paints.tableHeader)
            drawRightText(writer.canvas, "DPH", vatRight, y, paints.tableHeader)
            drawRightText(writer.canvas, "Celkem s DPH", grossRight, y, paints.tableHeader)
            writer.y += 21f
        }

        drawTableHeader()
        stats.vatBreakdown.forEachIndexed { index, line ->
            if (!writer.hasSpace(rowHeight)) {
                writer.nextPage()
                drawSectionHeading(writer, "Rozpis DPH (pokračování)", paints)
                drawTableHeader()
            }
            // Striping uses the index within the whole list, not within the page, so a
            // continuation page may begin on a shaded row.
            if (index % 2 == 1) {
                writer.canvas.drawRect(
                    MARGIN_LEFT,
                    writer.y,
                    PAGE_WIDTH - MARGIN_RIGHT,
                    writer.y + rowHeight,
                    paints.rowAltBgFill
                )
            }
            val textY = writer.y + 13f
            // Amounts use monospace paints and right alignment, so their digits line up under each
            // other.
            writer.canvas.drawText(
                "${formatPercentForInput(line.ratePercent)} %",
                columnLeft,
                textY,
                paints.tableCell
            )
            drawRightText(writer.canvas, toKc(line.baseInCents), amountRightBase, textY, paints.tableCellMono)
            drawRightText(writer.canvas, toKc(line.vatInCents), vatRight, textY, paints.tableCellMono)
            drawRightText(writer.canvas, toKc(line.grossInCents), grossRight, textY, paints.tableCellMonoBold)
            writer.y += rowHeight
        }

        // The total row needs 22pt. Without it, the total moves to the next page alone, below the
        // running header but without the table header.
        writer.ensureSpace(22f)
        writer.canvas.drawLine(MARGIN_LEFT, writer.y, PAGE_WIDTH - MARGIN_RIGHT, writer.y, paints.dividerStroke)
        val totalY = writer.y + 15f
        writer.canvas.drawText("Celkem", columnLeft, totalY, paints.tableCellBold)
        drawRightText(writer.canvas, toKc(stats.totalVatBaseInCents), amountRightBase, totalY, paints.tableCellMonoBold)
        drawRightText(writer.canvas, toKc(stats.totalVatAmountInCents), vatRight, totalY, paints.tableCellMonoBold)
        drawRightText(writer.canvas, toKc(stats.totalVatGrossInCents), grossRight, totalY, paints.tableCellMonoBold)
        // The total baseline sits 15pt down, and the rest of the 36pt is spacing before the next
        // section.
        writer.y += 36f
    }

    // endregion

    // region Category table

    private fun drawCategoryTable(
        writer: PageWriter,
        stats: PeriodStatistics,
        paints: A4Paints
    ) {
        // 72pt covers the heading (18), the header (21) and at least one row (19), so the heading
        // is not left alone at the bottom of a page.
        writer.ensureSpace(72f)
        drawSectionHeading(writer, "Prodeje podle kategorií", paints)

        val labelX = MARGIN_LEFT + 8f
        val qtyRight = 358.82f
        val shareRight = 440.58f
        // Matches the gross column edge of the VAT table, so the revenue columns of both tables
        // align.
        val amountRight = 545f
        val rowHeight = 19f

        fun drawHeader() {
            writer.canvas.drawRect(
                MARGIN_LEFT,
                writer.y,
                PAGE_WIDTH - MARGIN_RIGHT,
                writer.y + 21f,
                paints.tableHeaderBgFill
            )
            val y = writer.y + 14f
            writer.canvas.drawText("Kategorie", labelX, y, paints.tableHeader)
            drawRightText(writer.canvas, "Prodané ks", qtyRight, y, paints.tableHeader)
            drawRightText(writer.canvas, "Podíl", shareRight, y, paints.tableHeader)
            drawRightText(writer.canvas, "Tržba", amountRight, y, paints.tableHeader)
            writer.y += 21f
        }

        drawHeader()
        // Uses the same row-by-row page breaking and global-index striping as the VAT table.
        stats.categorySales.forEachIndexed { index, row ->
            if (!writer.hasSpace(rowHeight)) {
                writer.nextPage()
                drawSectionHeading(writer, "Prodeje podle kategorií (pokračování)", paints)
                drawHeader()
            }
            if (index % 2 == 1) {
                writer.canvas.drawRect(
                    MARGIN_LEFT,
                    writer.y,
                    PAGE_WIDTH - MARGIN_RIGHT,
                    writer.y + rowHeight,
                    paints.rowAltBgFill
                )
            }
            val textY = writer.y + 13f
            writer.canvas.drawText(
                row.categoryName.ellipsize(paints.tableCell, 240f),
                labelX,
                textY,
                paints.tableCell
            )
            drawRightText(writer.canvas, "${row.quantity} ks", qtyRight, textY, paints.tableCellMono)
            drawRightText(writer.canvas, formatSharePercent(row.sharePercent), shareRight, textY, paints.tableCellMono)
            drawRightText(writer.canvas, toKc(row.totalInCents), amountRight, textY, paints.tableCellMonoBold)
            writer.y += rowHeight
        }
        // This table has no total row; only spacing follows it.
        writer.y += 14f
    }

    // endregion

    // region Product table

    private fun drawProductTable(
        writer: PageWriter,
        stats: PeriodStatistics,
        paints: A4Paints
    ) {
        // Same reserve as the category table: heading, header and one row.
        writer.ensureSpace(72f)
        drawSectionHeading(
            writer,
            "Prodeje podle produktů (${stats.productSales.size})",
            paints
        )

        // With no products, only the heading and the empty-state line are drawn.
        if (stats.productSales.isEmpty()) {
            writer.canvas.drawText(
                "V tomto období nebyly prodány žádné položky.",
                MARGIN_LEFT,
                writer.y + 11f,
                paints.mutedSmall
            )
            writer.y += 22f
            return
        }

        val numberX = MARGIN_LEFT + 8f
        val nameX = MARGIN_LEFT + 32f
        // The product name column runs from x = 74 to this category column at 297.5.
        val categoryX = 297.5f
        val qtyRight = 440.58f
        val amountRight = 545f
        val rowHeight = 19f

        fun drawHeader() {
            writer.canvas.drawRect(
                MARGIN_LEFT,
                writer.y,
                PAGE_WIDTH - MARGIN_RIGHT,
                writer.y + 21f,
                paints.tableHeaderBgFill
            )
            val y = writer.y + 14f
            writer.canvas.drawText("#", numberX, y, paints.tableHeader)
            writer.canvas.drawText("Produkt", nameX, y, paints.tableHeader)
            writer.canvas.drawText("Kategorie", categoryX, y, paints.tableHeader)
            drawRightText(writer.canvas, "Ks", qtyRight, y, paints.tableHeader)
            drawRightText(writer.canvas, "Tržba", amountRight, y, paints.tableHeader)
            writer.y += 21f
        }

        drawHeader()
        stats.productSales.forEachIndexed { index, row ->
            if (!writer.hasSpace(rowHeight)) {
                writer.nextPage()
                drawSectionHeading(writer, "Prodeje podle produktů (pokračování)", paints)
                drawHeader()
            }
            if (index % 2 == 1) {
                writer.canvas.drawRect(
                    MARGIN_LEFT,
                    writer.y,
                    PAGE_WIDTH - MARGIN_RIGHT,
                    writer.y + rowHeight,
                    paints.rowAltBgFill
                )
            }
            val textY = writer.y + 13f
            // The row number comes from the list index, so numbering continues across pages.
            writer.canvas.drawText("${index + 1}.", numberX, textY, paints.mutedSmall)
            writer.canvas.drawText(
                row.productName.ellipsize(paints.tableCell, categoryX - nameX - 8f),
                nameX,
                textY,
                paints.tableCell
            )
            writer.canvas.drawText(
                row.categoryName.ellipsize(paints.mutedSmall, qtyRight - categoryX - 36f),
                categoryX,
                textY,
                paints.mutedSmall
            )
            drawRightText(writer.canvas, "${row.quantity} ks", qtyRight, textY, paints.tableCellMono)
            drawRightText(writer.canvas, toKc(row.totalInCents), amountRight, textY, paints.tableCellMonoBold)
            // No trailing spacing follows, because this is the last section.
            writer.y += rowHeight
        }
    }

    // endregion

    // region Drawing helpers

    private fun drawSectionHeading(writer: PageWriter, title: String, paints: A4Paints) {
        // The baseline sits 12pt below the cursor, and the cursor then advances 18pt; the callers'
        // reserve sizes count a heading as 18pt.
        writer.canvas.drawText(title, MARGIN_LEFT, writer.y + 12f, paints.sectionTitle)
        writer.y += 18f
    }

    /**
     * Restores the previous alignment instead of assuming LEFT, so a paint keeps whatever
     * alignment its caller had set.
     */
    private fun drawRightText(canvas: Canvas, text: String, rightX: Float, y: Float, paint: Paint) {
        val previousAlign = paint.textAlign
        paint.textAlign = Paint.Align.RIGHT
        canvas.drawText(text, rightX, y, paint)
        paint.textAlign = previousAlign
    }

    /**
     * Returns the string unchanged when it fits; otherwise it keeps as many leading characters as
     * fit in maxWidth minus the ellipsis width, then appends the ellipsis.
     */
    private fun String.ellipsize(paint: Paint, maxWidth: Float): String {
        if (paint.measureText(this) <= maxWidth) return this
        val ellipsis = "…"
        val available = maxWidth - paint.measureText(ellipsis)
        // breakText measures forward and returns how many leading characters fit. The 10pt floor
        // keeps a few characters even for tiny widths, in which case the result can be wider than
        // maxWidth.
        val count = paint.breakText(this, true, available.coerceAtLeast(10f), null)
        // trimEnd drops a space before the ellipsis, so "Coffee beans" cut after "Coffee " becomes
        // "Coffee…".
        return take(count).trimEnd() + ellipsis
    }

    // endregion

    // region Paint set

    private class A4Paints {
        val accentFill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = COLOR_PRIMARY
            style = Paint.Style.FILL
        }
        val primaryBgFill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = COLOR_PRIMARY_BG
            style = Paint.Style.FILL
        }
        val boxBgFill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = COLOR_BOX_BG
            style = Paint.Style.FILL
        }
        val tableHeaderBgFill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = COLOR_TABLE_HEADER_BG
            style = Paint.Style.FILL
        }
        val rowAltBgFill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = COLOR_ROW_ALT_BG
            style = Paint.Style.FILL
        }
        /**
         * Same settings as dividerStroke but a separate object, so changing one does not affect
         * the other.
         */
        val boxBorderStroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = COLOR_BORDER
            style = Paint.Style.STROKE
            strokeWidth = 0.8f
        }
        val dividerStroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = COLOR_BORDER
            style = Paint.Style.STROKE
            strokeWidth = 0.8f
        }

        /**
         * Text sizes are in points, which equal canvas units on a PdfDocument page.
         */
        val docTitle = createTextPaint(sizePt = 16f, bold = true, color = COLOR_TEXT_MAIN)
        val periodBadgeText = createTextPaint(sizePt = 9.5f, bold = true, color = COLOR_PRIMARY)
        val companyTitle = createTextPaint(sizePt = 11.5f, bold = true, color = COLOR_TEXT_MAIN)
        val sectionTitle = createTextPaint(sizePt = 11.5f, bold = true, color = COLOR_PRIMARY)
        val kpiLabel = createTextPaint(sizePt = 8.5f, bold = false, color = COLOR_TEXT_MUTED)
        val kpiValue = createTextPaint(sizePt = 13.5f, bold = true, color = COLOR_TEXT_MAIN)
        val kpiValuePrimary = createTextPaint(sizePt = 13.5f, bold = true, color = COLOR_PRIMARY)
        val kpiValueError = createTextPaint(sizePt = 13.5f, bold = true, color = COLOR_ERROR)
        val kpiSub = createTextPaint(sizePt = 8f, bold = false, color = COLOR_TEXT_MUTED)
        val tableHeader = createTextPaint(sizePt = 9f, bold = true, color = COLOR_TEXT_MAIN)
        val tableCell = createTextPaint(sizePt = 9f, bold = false, color = COLOR_TEXT_MAIN)
        val tableCellBold = createTextPaint(sizePt = 9f, bold = true, color = COLOR_TEXT_MAIN)
        /**
         * Monospace is used for quantities and amounts, so right-aligned digits line up
         * vertically.
         */
        val tableCellMono = createTextPaint(sizePt = 9f, bold = false, color = COLOR_TEXT_MAIN, mono = true)
        val tableCellMonoBold = createTextPaint(sizePt = 9f, bold = true, color = COLOR_TEXT_MAIN, mono = true)
        val mutedSmall = createTextPaint(sizePt = 8.5f, bold = false, color = COLOR_TEXT_MUTED)
        val footerText = createTextPaint(sizePt = 8f, bold = false, color = COLOR_TEXT_MUTED)

        /**
         * The two flags choose between sans-serif and monospace and between regular and bold; bold
         * faces are built with Typeface.create and the BOLD style.
         */
        private fun createTextPaint(
            sizePt: Float,
            bold: Boolean,
            color: Int,
            mono: Boolean = false
        ): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = sizePt
            this.color = color
            typeface = when {
                mono && bold -> Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
                mono -> Typeface.MONOSPACE
                bold -> Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                else -> Typeface.SANS_SERIF
            }
        }
    }

    /**
     * Owns the page lifecycle and the shared cursor. Sections read canvas and y, advance y
     * themselves and call hasSpace, ensureSpace or nextPage, while only the writer opens and
     * closes pages.
     */
    private class PageWriter(
        private val pdfDocument: PdfDocument,
        private val paints: A4Paints,
        private val periodLabel: String,
        private val generatedText: String
    ) {
        /**
         * Null before startFirstPage and after finishAllPages; between pages it is replaced
         * immediately.
         */
        private var currentPage: PdfDocument.Page? = null

        /**
         * Fails with IllegalStateException when no page is open, so drawing before startFirstPage
         * or after finishAllPages is reported instead of silently lost.
         */
        val canvas: Canvas
            get() = checkNotNull(currentPage).canvas

        /**
         * Counts pages opened; it serves as the PDF page number, the footer label and the final
         * count.
         */
        var pageNumber: Int = 0
            private set
        /**
         * Vertical cursor in points. It is reset on every new page and moved down by the drawing
         * code.
         */
        var y: Float = MARGIN_TOP

        fun startFirstPage() {
            openPage(isContinuation = false)
        }

        /**
         * The check is inclusive. At y = 767 a 19pt row ends at 786 and still fits; at y = 768 it
         * does not, so the caller starts a new page.
         */
        fun hasSpace(neededHeight: Float): Boolean = y + neededHeight <= MAX_CONTENT_Y

        fun ensureSpace(neededHeight: Float) {
            if (!hasSpace(neededHeight)) {
                nextPage()
            }
        }

        /**
         * Order matters, because PdfDocument requires the current page to be finished before
         * another one starts.
         */
        fun nextPage() {
            closeCurrentPage()
            openPage(isContinuation = true)
        }

        /**
         * Harmless when no page is open; it still returns the count.
         */
        fun finishAllPages(): Int {
            closeCurrentPage()
            return pageNumber
        }

        private fun openPage(isContinuation: Boolean) {
            pageNumber += 1
            // Page numbers are 1-based because the counter is incremented before use.
            val pageInfo = PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create()
            val page = pdfDocument.startPage(pageInfo)
            currentPage = page
            // Fills the page white, so the background is opaque rather than transparent.
            page.canvas.drawColor(Color.WHITE)
            y = MARGIN_TOP

            // Continuation pages get the title with the period label (baseline 49) and a divider
            // at 54, and content starts at 64. Page 1 starts at 40 and receives its full header
            // from drawDocumentHeader.
            if (isContinuation) {
                page.canvas.drawText(
                    "STATISTIKA TRŽEB – $periodLabel",
                    MARGIN_LEFT,
                    y + 9f,
                    paints.mutedSmall
                )
                page.canvas.drawLine(
                    MARGIN_LEFT,
                    y + 14f,
                    PAGE_WIDTH - MARGIN_RIGHT,
                    y + 14f,
                    paints.dividerStroke
                )
                y += 24f
            }
        }

        /**
         * The footer is drawn as the page closes, so it shows that page's own number; no total
         * page count appears, because the total is not known yet.
         */
        private fun closeCurrentPage() {
            val page = currentPage ?: return
            val canvas = page.canvas
            canvas.drawLine(MARGIN_LEFT, FOOTER_Y, PAGE_WIDTH - MARGIN_RIGHT, FOOTER_Y, paints.dividerStroke)
            canvas.drawText(
                "Vygenerováno aplikací Markuj • $generatedText",
                MARGIN_LEFT,
                FOOTER_Y + 14f,
                paints.footerText
            )
            // Right alignment places the page label against the right margin, and the alignment is
            // reset to LEFT for the next footer.
            paints.footerText.textAlign = Paint.Align.RIGHT
            canvas.drawText(
                "Strana $pageNumber",
                PAGE_WIDTH - MARGIN_RIGHT,
                FOOTER_Y + 14f,
                paints.footerText
            )
            paints.footerText.textAlign = Paint.Align.LEFT
            // Once a page is finished its canvas must not be drawn on; clearing currentPage makes
            // the canvas getter fail instead.
            pdfDocument.finishPage(page)
            currentPage = null
        }
    }

    // endregion

    private const val COLOR_PRIMARY = 0xFF165C45.toInt()
    /**
     * Each colour is a hex ARGB literal with a full alpha byte. Such a literal exceeds Int range
     * and is a Long, so toInt keeps the same bits as the Int that Paint.color expects.
     */
    private const val COLOR_PRIMARY_BG = 0xFFEBF4F0.toInt()
    private const val COLOR_BOX_BG = 0xFFF6F7F9.toInt()
    private const val COLOR_TABLE_HEADER_BG = 0xFFECEFF3.toInt()
    private const val COLOR_ROW_ALT_BG = 0xFFF9FAFB.toInt()
    private const val COLOR_BORDER = 0xFFD2D7DE.toInt()
    private const val COLOR_TEXT_MAIN = 0xFF181C20.toInt()
    private const val COLOR_TEXT_MUTED = 0xFF5F6976.toInt()
    private const val COLOR_ERROR = 0xFFB02626.toInt()

    /**
     * A subdirectory of context.cacheDir, where Android may delete files when storage runs low.
     */
    private const val EXPORTS_CACHE_DIR = "exports"
}
