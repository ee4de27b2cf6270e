/*
 * Turns a printable document (sale receipt, shift report, cash count, sales statistics or printer
 * test) into one tall page: either an ARGB bitmap whose width is clamped to 320–576 px, or a
 * one-page PdfDocument scaled from pixels to points. Rendering has two phases. buildLayout picks a
 * Typography for the width, appends a flat list of DrawCommand objects in print order and sums
 * their fixed heights. drawLayout then walks that list from top to bottom, handing each command
 * the running y. Paints from one Typography are shared by many commands, so every command that
 * changes a paint's alignment or colour restores it afterwards, and only the test document gets a
 * frame border.
 */
package com.example.mojepokladna.printing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument

import com.example.mojepokladna.model.BusinessInfo
import com.example.mojepokladna.model.PaperWidth
import com.example.mojepokladna.model.VatBreakdownLine
import com.example.mojepokladna.model.formatDateTime
import com.example.mojepokladna.model.formatExchangeRateKc
import com.example.mojepokladna.model.formatPercentForInput
import com.example.mojepokladna.model.formatReceiptCurrencyAmount
import com.example.mojepokladna.model.formatSharePercent
import com.example.mojepokladna.model.toKc
import com.example.mojepokladna.model.toSignedKc

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Vykreslí doklad do bitmapy nebo PDF podle šířky papíru.
 */
object ReceiptCanvasRenderer {

    /**
     * Convenience overload that renders at the paper's nominal pixel width with no horizontal
     * shift; the clamping and bitmap allocation happen in the overload below.
     */
    fun renderToBitmap(
        document: PrintableDocument,
        paperWidth: PaperWidth
    ): Bitmap {
        return renderToBitmap(
            document = document,
            widthPx = paperWidth.widthPx,
            horizontalOffsetPx = 0
        )
    }

    /**
     * Renders into a new white bitmap whose width is widthPx clamped to 320..576 and whose height
     * is the summed command height, at least 64 px. The caller owns the returned bitmap and must
     * recycle it. If drawing fails, the bitmap is recycled here and the error is rethrown. For
     * example, widthPx = 600 is laid out and allocated at 576 px.
     */
    fun renderToBitmap(
        document: PrintableDocument,
        widthPx: Int,
        horizontalOffsetPx: Int = 0
    ): Bitmap {
        // The clamped width, not the requested one, feeds buildLayout so that the Typography
        // margins and font tiers match the bitmap that is actually allocated.
        val safeWidthPx = widthPx.coerceIn(320, 576)
        val layout = buildLayout(
            document = document,
            widthPx = safeWidthPx,
            horizontalOffsetPx = horizontalOffsetPx
        )
        // Heights are fractional sums of font metrics, so they are rounded up; a layout of 812.3
        // px yields an 813 px tall bitmap.
        val height = ceil(layout.totalHeight).toInt().coerceAtLeast(64)
        val bitmap = Bitmap.createBitmap(
            safeWidthPx,
            height,
            Bitmap.Config.ARGB_8888
        )

        // The draw is wrapped so that a failure in any command does not leave the freshly
        // allocated pixel memory unreleased.
        return try {
            Canvas(bitmap).also { canvas ->
                canvas.drawColor(Color.WHITE)
                drawLayout(
                    canvas = canvas,
                    layout = layout
                )
            }

            bitmap
        } catch (error: Throwable) {
            bitmap.recycle()
            throw error
        }
    }

    /**
     * Builds a one-page PDF. The page width in points comes from the paper width in millimetres,
     * while the layout itself is computed at the paper's pixel width and scaled down uniformly.
     * The caller owns the returned PdfDocument and has to write and close it. Unlike the bitmap
     * path, the pixel width is not clamped and no horizontal offset is applied.
     */
    fun renderToPdfDocument(
        document: PrintableDocument,
        paperWidth: PaperWidth
    ): PdfDocument {
        val sourceWidthPx = paperWidth.widthPx
        val layout = buildLayout(
            document = document,
            widthPx = sourceWidthPx,
            horizontalOffsetPx = 0
        )
        // Converts millimetres to PDF points at 72 points per inch and 25.4 mm per inch, truncates
        // the result and keeps it at least 155 pt; for example, 80 mm gives 226.77, so 226 pt.
        val targetWidthPt = (paperWidth.widthMm * 72f / 25.4f)
            .toInt()
            .coerceAtLeast(155)
        // One uniform factor maps layout pixels to points. With a 576 px layout and a 226 pt page
        // it is about 0.392, so a 2000 px tall layout becomes a page of ceil(784.7) = 785 pt, with
        // 120 pt as the floor.
        val scale = targetWidthPt.toFloat() / sourceWidthPx.toFloat()
        val targetHeightPt = ceil(layout.totalHeight * scale).toInt().coerceAtLeast(120)
        // Created before the try so that the catch can close it if page creation or drawing
        // throws; errors from close are swallowed there so that the original error is the one
        // rethrown.
        val pdfDocument = PdfDocument()

        return try {
            val pageInfo = PdfDocument.PageInfo.Builder(
                targetWidthPt,
                targetHeightPt,
                1
            ).create()
            val page = pdfDocument.startPage(pageInfo)
            // The scale is applied between save and restore, so drawLayout keeps working in layout
            // pixels (border stroke widths included) and the transform is undone before the page
            // is finished.
            page.canvas.apply {
                drawColor(Color.WHITE)
                save()
                scale(scale, scale)
                drawLayout(this, layout)
                restore()
            }
            pdfDocument.finishPage(page)
            pdfDocument
        } catch (error: Throwable) {
            runCatching { pdfDocument.close() }
            throw error
        }
    }

    /**
     * Draws the commands strictly in list order, advancing y by each command's declared height, so
     * each command's position depends on all the heights before it; the final y equals the
     * totalHeight computed in buildLayout. After the content, a rectangular frame is drawn when
     * the layout asks for one.
     */
    private fun drawLayout(
        canvas: Canvas,
        layout: RenderedLayout
    ) {
        var y = 0f
        layout.commands.forEach { command ->
            command.draw(canvas = canvas, topY = y)
            // y advances even for commands that draw nothing, such as spacers, because their
            // height is the whole point of them.
            y += command.height
        }

        // The frame is inset by its own stroke width so the stroke stays on the canvas, and it is
        // clamped so that a positive offset moves only the left edge and a negative offset only
        // the right edge. Example: width 384, offset 0 and stroke 2 give a rectangle from x 2 to
        // 382 and from y 2 to totalHeight − 2.
        if (layout.frameBorder) {
            val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.BLACK
                style = Paint.Style.STROKE
                strokeWidth = if (layout.widthPx >= 500) 3f else 2f
            }
            val inset = borderPaint.strokeWidth
            val left = max(layout.frameLeft + inset, inset)
            val right = min(layout.frameRight - inset, layout.widthPx.toFloat() - inset)
            canvas.drawRect(left, inset, right, layout.totalHeight - inset, borderPaint)

            // Two 8 px ticks at the horizontal middle of the frame, one hanging from the top edge
            // and one rising from the bottom edge.
            val centerX = (left + right) / 2f
            canvas.drawLine(centerX, inset, centerX, inset + 8f, borderPaint)
            canvas.drawLine(
                centerX,
                layout.totalHeight - inset - 8f,
                centerX,
                layout.totalHeight - inset,
                borderPaint
            )
        }
    }

    /**
     * Produces the full, measured list of draw commands for one document without touching any
     * canvas, so the height is known before a bitmap or page is allocated. Every branch follows
     * the same pattern: a business header, then banner, divider and row sections, bracketed by a
     * leading and a trailing spacer. The when picks the branch by document subtype.
     */
    private fun buildLayout(
        document: PrintableDocument,
        widthPx: Int,
        horizontalOffsetPx: Int
    ): RenderedLayout {
        // A fresh Typography per layout, because margins, content width and every paint size
        // depend on widthPx and the clamped offset; its paints are then shared by all the commands
        // appended below.
        val type = Typography(
            widthPx = widthPx,
            horizontalOffsetPx = horizontalOffsetPx
        )
        val commands = mutableListOf<DrawCommand>()
        val isTestReceipt = document is PrintableDocument.TestDocument

        // Test documents get 14 px of padding at both top and bottom; other documents get 10 px on
        // top and 18 px at the end (see the final addSpace).
        addSpace(commands, if (isTestReceipt) 14f else 10f)

        when (document) {
            is PrintableDocument.ReceiptDocument -> {
                val receipt = document.data
                addBusinessHeader(
                    type = type,
                    commands = commands,
                    info = receipt.business,
                    isVatPayer = receipt.isVatPayerSnapshot
                )
                addSpace(commands, 4f)
                addDivider(commands, type)
                // The refund block appears only when a banner title is present. The referenced
                // receipt number and the reason are each printed only when non-blank, and the
                // block is closed by its own divider so that it stays apart from the receipt
                // number rows.
                receipt.refundBannerTitle?.let { title ->
                    addSpace(commands, 4f)
                    addBanner(commands, type, title)
                    receipt.stornoOfReceiptNumber
                        ?.takeIf { it.isNotBlank() }
                        ?.let { number ->
                            addSpace(commands, 2f)
                            addCenteredLines(
                                type,
                                commands,
                                "K dokladu č.: $number",
                                type.smallBoldPaint
                            )
                        }
                    receipt.refundReason
                        ?.takeIf { it.isNotBlank() }
                        ?.let { reason ->
                            addSpace(commands, 2f)
                            addCenteredLines(
                                type,
                                commands,
                                "Důvod: ${reason.trim()}",
                                type.smallPaint
                            )
                        }
                    addDivider(commands, type)
                }
                addLeftRight(type, commands, "Doklad č.:", receipt.receiptNumber, type.bodyPaint, type.amountMonoBoldPaint)
                addLeftRight(type, commands, "Datum:", formatDateTime(receipt.timestamp), type.bodyPaint, type.amountMonoPaint)
                addDivider(commands, type)

                // Each item takes two rows: its name in bold, wrapped across the full content
                // width, then an indented quantity × unit price on the left with the line total on
                // the right. The 7 px below the second row separates consecutive items.
                receipt.items.forEach { item ->
                    addLeftLines(type, commands, item.name, type.bodyBoldPaint, extraBottom = 2f)
                    addLeftRight(
                        type,
                        commands,
                        left = "  ${item.quantity} × ${toKc(item.unitPriceInCents)}",
                        right = toKc(item.lineTotalInCents),
                        leftPaint = type.smallPaint,
                        rightPaint = type.amountMonoPaint,
                        extraBottom = 7f
                    )
                }

                // A solid double divider closes the item list before the total, which uses the
                // largest paints and a 6 px gap instead of the default 5 px.
                addDivider(commands, type, double = true)
                addSpace(commands, 4f)
                addLeftRight(type, commands, "CELKEM", toKc(receipt.totalInCents), type.totalBoldPaint, type.totalAmountPaint, 6f)
                addDivider(commands, type)
                addLeftRight(type, commands, "Způsob platby:", receipt.paymentMethod.label, type.bodyPaint, type.bodyBoldPaint)

                // Foreign-currency block. A missing paid amount prints as 0 and a missing exchange
                // rate only drops the bracketed suffix, so the paid line is printed whenever the
                // flag is set. The line goes through addLeftLines, so a long amount plus rate
                // wraps as a whole instead of being split into a label and a value.
                if (receipt.isForeignCurrencyPayment) {
                    val paidAmount = receipt.paidForeignAmountInCents ?: 0L
                    val exchangeRateSuffix = receipt.paidExchangeRate?.let { rate ->
                        " (kurz ${formatExchangeRateKc(rate)})"
                    }.orEmpty()
                    addLeftLines(
                        type,
                        commands,
                        "Placeno: ${formatReceiptCurrencyAmount(paidAmount, receipt.paidCurrencyCode)}$exchangeRateSuffix",
                        type.bodyPaint,
                        extraBottom = 4f
                    )

                    val changeInForeignCurrency = receipt.changeAmountInCents
                    val changeCurrencyCode = receipt.changeCurrencyCode
                    // Change is printed only when both its amount and a non-blank currency code
                    // are known.
                    if (changeInForeignCurrency != null && !changeCurrencyCode.isNullOrBlank()) {
                        addLeftRight(
                            type,
                            commands,
                            "Vráceno:",
                            formatReceiptCurrencyAmount(changeInForeignCurrency, changeCurrencyCode),
                            type.bodyPaint,
                            type.amountMonoBoldPaint
                        )
                    }
                }

                // The external transaction code row is added only for a non-blank code.
                receipt.externalTransactionCode
                    ?.takeIf { it.isNotBlank() }
                    ?.let { code ->
                        addLeftRight(
                            type,
                            commands,
                            "SumUp kód:",
                            code,
                            type.smallPaint,
                            type.smallMonoPaint
                        )
                    }

                // On a receipt, the VAT table needs both the isVatPayerSnapshot flag and a
                // non-empty breakdown; the shift report and statistics branches check only the
                // breakdown.
                if (receipt.isVatPayerSnapshot && receipt.vatBreakdown.isNotEmpty()) {
                    addDivider(commands, type)
                    addVatTable(type, commands, receipt.vatBreakdown, "Rozpis DPH (Kč)")
                }

                // The footer is split into lines, each line is trimmed and blank ones are dropped,
                // and each remaining line is centred and wrapped on its own. An all-blank footer
                // adds no divider either.
                val footer = receipt.business.footer.trim()
                if (footer.isNotEmpty()) {
                    addDivider(commands, type)
                    addSpace(commands, 4f)
                    footer.lines()
                        .map(String::trim)
                        .filter(String::isNotEmpty)
                        .forEach { line ->
                            addCenteredLines(type, commands, line, type.subtitlePaint, extraBottom = 4f)
                        }
                }
            }

            is PrintableDocument.ShiftReportDocument -> {
                val report = document.data
                addBusinessHeader(
                    type = type,
                    commands = commands,
                    info = report.business,
                    isVatPayer = report.isVatPayer
                )
                addSpace(commands, 6f)
                // Final and interim reports differ in the banner text, the closing-time row and
                // the sales heading; the rest of the structure is shared.
                addBanner(
                    commands,
                    type,
                    if (report.isFinalReport) "DENNÍ UZÁVĚRKA SMĚNY" else "*** MEZIUZÁVĚRKA (X) ***"
                )
                addSpace(commands, 4f)
                // Values use mono paints on the right; the shift id gets a '#' prefix, so shift 42
                // prints as '#42'.
                addLeftRight(type, commands, "Směna č.:", "#${report.shiftId}", type.bodyPaint, type.amountMonoBoldPaint)
                addLeftRight(type, commands, "Čas tisku:", formatDateTime(report.printedAt), type.smallPaint, type.smallMonoPaint)
                addLeftRight(type, commands, "Otevřeno:", formatDateTime(report.openedAt), type.smallPaint, type.smallMonoPaint)

                // A final report whose closedAt is still null prints a fixed 'still open' text
                // instead of a date.
                if (report.isFinalReport) {
                    addLeftRight(
                        type,
                        commands,
                        "Uzavřeno:",
                        report.closedAt?.let(::formatDateTime) ?: "Dosud otevřená",
                        type.smallPaint,
                        type.smallMonoPaint
                    )
                }

                addLeftRight(type, commands, "Platné doklady:", report.validReceiptCount.toString(), type.bodyPaint, type.amountMonoPaint)
                addLeftRight(type, commands, "Počet storen:", report.stornoCount.toString(), type.bodyPaint, type.amountMonoPaint)
                // The storno total is printed only when non-zero, and negated; for example, 12 500
                // cents is passed to toKc as −12 500.
                if (report.stornoTotalInCents != 0L) {
                    addLeftRight(
                        type,
                        commands,
                        "Stornováno:",
                        toKc(-report.stornoTotalInCents),
                        type.smallPaint,
                        type.smallMonoPaint
                    )
                }

                addDivider(commands, type)
                addLeftLines(type, commands, if (report.isFinalReport) "TRŽBY" else "PRŮBĚŽNÉ TRŽBY", type.bodyBoldPaint, extraBottom = 5f)
                addLeftRight(type, commands, "Tržby hotově:", toKc(report.cashSalesNetInCents), type.bodyPaint, type.amountMonoPaint)
                // The refunds sub-row under cash sales is added only when the cash refund amount
                // is non-zero.
                if (report.cashRefundsInCents != 0L) {
                    addLeftRight(type, commands, "  z toho storna:", toKc(report.cashRefundsInCents), type.smallPaint, type.smallMonoPaint)
                }
                addLeftRight(type, commands, "Tržby kartou:", toKc(report.cardSalesNetInCents), type.bodyPaint, type.amountMonoPaint)

                addDivider(commands, type)
                // Grand total row in bold on both sides, separated from the cash and card rows by
                // a divider.
                addLeftRight(type, commands, "Celkové tržby:", toKc(report.totalSalesNetInCents), type.bodyBoldPaint, type.amountMonoBoldPaint)

                if (report.vatBreakdown.isNotEmpty()) {
                    addDivider(commands, type)
                    addVatTable(type, commands, report.vatBreakdown, "Rozpis DPH za směnu (Kč)")
                }

                addDivider(commands, type)
                addLeftLines(type, commands, "HOTOVOST V POKLADNĚ", type.bodyBoldPaint, extraBottom = 5f)
                addLeftRight(type, commands, "Počáteční hotovost:", toKc(report.openingCashInCents), type.bodyPaint, type.amountMonoPaint)
                // Deposits go through toSignedKc, while opening cash, withdrawals and expected
                // cash go through toKc.
                addLeftRight(type, commands, "Vklady hotovosti:", toSignedKc(report.manualCashInInCents), type.bodyPaint, type.amountMonoPaint)
                addLeftRight(type, commands, "Výběry hotovosti:", toKc(report.manualCashOutInCents), type.bodyPaint, type.amountMonoPaint)
                addDivider(commands, type)
                addLeftRight(type, commands, "Očekávaná hotovost:", toKc(report.expectedCashInCents), type.bodyBoldPaint, type.amountMonoBoldPaint)

                // When a counted amount exists, the difference comes from the report if it is
                // present, otherwise it is counted minus expected, and its sign picks the label.
                // Example: counted 9 500 and expected 10 000 cents give −500, labelled Manko.
                // Without a counted amount, only an interim report gets the 'shift stays open'
                // note; a final report prints nothing here.
                if (report.countedCashInCents != null) {
                    addLeftRight(type, commands, "Přepočítaná hot.:", toKc(report.countedCashInCents), type.bodyPaint, type.amountMonoPaint)
                    val difference = report.differenceInCents ?: (report.countedCashInCents - report.expectedCashInCents)
                    val differenceLabel = when {
                        difference < 0L -> "Manko:"
                        difference > 0L -> "Přebytek:"
                        else -> "Rozdíl (sedí):"
                    }
                    addLeftRight(type, commands, differenceLabel, toSignedKc(difference), type.bodyBoldPaint, type.amountMonoBoldPaint)
                } else if (!report.isFinalReport) {
                    addDivider(commands, type)
                    addCenteredLines(type, commands, "Směna zůstává otevřená", type.smallBoldPaint, extraBottom = 4f)
                }

                // One row per foreign currency, showing its expected balance formatted in that
                // currency, with code and name in the label.
                if (report.foreignBalances.isNotEmpty()) {
                    addDivider(commands, type)
                    addLeftLines(type, commands, "CIZÍ MĚNY V POKLADNĚ", type.bodyBoldPaint, extraBottom = 5f)
                    report.foreignBalances.forEach { balance ->
                        addLeftRight(
                            type,
                            commands,
                            "${balance.currencyCode} (${balance.currencyName}):",
                            formatReceiptCurrencyAmount(balance.expectedInCents, balance.currencyCode),
                            type.bodyPaint,
                            type.amountMonoBoldPaint
                        )
                    }
                }

                addDivider(commands, type, double = true)
            }

            is PrintableDocument.CashCountDocument -> {
                val cashCount = document.data
                addBusinessHeader(
                    type = type,
                    commands = commands,
                    info = cashCount.business,
                    isVatPayer = cashCount.isVatPayer
                )
                addSpace(commands, 6f)
                addBanner(commands, type, "VÝČETKA PLATIDEL")
                addSpace(commands, 3f)
                addCenteredLines(
                    type,
                    commands,
                    "${cashCount.currencyName} (${cashCount.currencyCode})",
                    type.bodyBoldPaint,
                    extraBottom = 4f
                )
                // The shift row is skipped when the count carries no shift id.
                cashCount.shiftId?.let {
                    addLeftRight(type, commands, "Směna č.:", "#$it", type.smallPaint, type.smallMonoPaint)
                }
                addLeftRight(
                    type,
                    commands,
                    "Čas tisku:",
                    formatDateTime(cashCount.printedAt),
                    type.smallPaint,
                    type.smallMonoPaint
                )
                addDivider(commands, type)

                // An empty count still prints an explicit zero line, so the section between the
                // dividers is not blank.
                if (cashCount.items.isEmpty()) {
                    addCenteredLines(
                        type,
                        commands,
                        "Žádné zadané platidlo (0)",
                        type.bodyPaint,
                        extraBottom = 6f
                    )
                } else {
                    // Each denomination row shows quantity × label on the left and its subtotal,
                    // formatted in the count's currency, on the right.
                    cashCount.items.forEach { item ->
                        addLeftRight(
                            type,
                            commands,
                            "${item.quantity} × ${item.denominationLabel}",
                            formatReceiptCurrencyAmount(item.subtotalInCents, cashCount.currencyCode),
                            type.bodyPaint,
                            type.amountMonoPaint,
                            extraBottom = 5f
                        )
                    }
                }

                addDivider(commands, type, double = true)
                addLeftRight(
                    type,
                    commands,
                    "Spočítáno celkem:",
                    formatReceiptCurrencyAmount(cashCount.countedTotalInCents, cashCount.currencyCode),
                    type.bodyBoldPaint,
                    type.amountMonoBoldPaint
                )
                addLeftRight(
                    type,
                    commands,
                    "Očekáváno v pokladně:",
                    formatReceiptCurrencyAmount(cashCount.expectedInCents, cashCount.currencyCode),
                    type.bodyPaint,
                    type.amountMonoPaint
                )
                // The sign of the difference picks both the label and the prefix. Only a positive
                // value gets an explicit '+'; zero and negative values go to the formatter
                // unchanged. Example: −2 000 cents is labelled Manko, and +500 is labelled
                // Přebytek and printed with '+'.
                val difference = cashCount.differenceInCents
                val differenceLabel = when {
                    difference < 0L -> "Manko:"
                    difference > 0L -> "Přebytek:"
                    else -> "Sedí přesně:"
                }
                addLeftRight(
                    type,
                    commands,
                    differenceLabel,
                    if (difference > 0L) {
                        "+${formatReceiptCurrencyAmount(difference, cashCount.currencyCode)}"
                    } else {
                        formatReceiptCurrencyAmount(difference, cashCount.currencyCode)
                    },
                    type.bodyBoldPaint,
                    type.amountMonoBoldPaint
                )
                addDivider(commands, type, double = true)
            }

            is PrintableDocument.StatisticsDocument -> {
                val statistics = document.data
                addBusinessHeader(
                    type = type,
                    commands = commands,
                    info = statistics.business,
                    isVatPayer = statistics.isVatPayer
                )
                addSpace(commands, 6f)
                addBanner(commands, type, "STATISTIKA TRŽEB")
                addSpace(commands, 2f)
                // The period label is centred and wrapped in the small bold paint, directly under
                // the banner.
                addCenteredLines(type, commands, statistics.periodLabel, type.smallBoldPaint, extraBottom = 4f)
                addLeftRight(type, commands, "Čas tisku:", formatDateTime(statistics.printedAt), type.smallPaint, type.smallMonoPaint)
                addDivider(commands, type)
                addLeftRight(type, commands, "Čisté tržby:", toKc(statistics.netRevenueInCents), type.bodyBoldPaint, type.amountMonoBoldPaint)
                addLeftRight(type, commands, "Platné doklady:", statistics.validReceiptCount.toString(), type.bodyPaint, type.amountMonoPaint)
                addLeftRight(
                    type,
                    commands,
                    "Průměrná účtenka:",
                    toKc(statistics.averageReceiptInCents),
                    type.smallPaint,
                    type.smallMonoPaint
                )

                addDivider(commands, type)
                addLeftLines(type, commands, "ZPŮSOBY PLATBY", type.bodyBoldPaint, extraBottom = 4f)
                // The count and the percentage share are part of the label, so a long label falls
                // back to the two-line layout of addLeftRight on narrow paper.
                addLeftRight(
                    type,
                    commands,
                    "Hotově (${statistics.cashCount}×, ${formatSharePercent(statistics.cashSharePercent)})",
                    toKc(statistics.cashNetInCents),
                    type.smallPaint,
                    type.smallMonoPaint
                )
                addLeftRight(
                    type,
                    commands,
                    "Kartou (${statistics.cardCount}×, ${formatSharePercent(statistics.cardSharePercent)})",
                    toKc(statistics.cardNetInCents),
                    type.smallPaint,
                    type.smallMonoPaint
                )

                addDivider(commands, type)
                addLeftLines(type, commands, "STORNA", type.bodyBoldPaint, extraBottom = 4f)
                addLeftRight(type, commands, "Počet storen:", statistics.stornoCount.toString(), type.smallPaint, type.smallMonoPaint)
                // Only a positive storno total is shown negated; zero or a negative total prints
                // as toKc(0).
                addLeftRight(
                    type,
                    commands,
                    "Stornováno:",
                    if (statistics.stornoTotalInCents > 0L) toKc(-statistics.stornoTotalInCents) else toKc(0L),
                    type.smallPaint,
                    type.smallMonoPaint
                )

                if (statistics.vatBreakdown.isNotEmpty()) {
                    addDivider(commands, type)
                    addVatTable(type, commands, statistics.vatBreakdown, "Rozpis DPH (Kč)")
                }

                // Top products are numbered from 1 in list order, and the heading count is the
                // list size, so five entries print TOP 5.
                if (statistics.topProducts.isNotEmpty()) {
                    addDivider(commands, type)
                    addLeftLines(type, commands, "TOP ${statistics.topProducts.size} PRODUKTŮ", type.bodyBoldPaint, extraBottom = 4f)
                    statistics.topProducts.forEachIndexed { index, product ->
                        addLeftLines(type, commands, "${index + 1}. ${product.productName}", type.smallBoldPaint, extraBottom = 1f)
                        addLeftRight(
                            type,
                            commands,
                            "   ${product.quantity} ks",
                            toKc(product.totalInCents),
                            type.smallPaint,
                            type.smallMonoPaint,
                            extraBottom = 5f
                        )
                    }
                }

                addDivider(commands, type, double = true)
                addCenteredLines(type, commands, "Markuj", type.smallPaint, extraBottom = 4f)
            }

            is PrintableDocument.TestDocument -> {
                // Unlike the other documents, the banner and brand line come before the business
                // header, and buildLayout later marks this layout for a frame border.
                val testReceipt = document.data

                // Výrazný marker testu jako grafický prvek.
                addBanner(commands, type, "ZKUŠEBNÍ ÚČTENKA")
                addCenteredLines(type, commands, "Markuj", type.subtitlePaint, extraBottom = 4f)
                addSpace(commands, 4f)
                addBusinessHeader(
                    type = type,
                    commands = commands,
                    info = testReceipt.business,
                    isVatPayer = testReceipt.isVatPayer
                )
                addDivider(commands, type)

                addLeftRight(type, commands, "Šířka papíru:", testReceipt.paperWidth.shortLabel, type.bodyPaint, type.amountMonoBoldPaint)
                addLeftRight(type, commands, "Tisková oblast:", "${testReceipt.effectivePrintWidthPx} px", type.bodyPaint, type.amountMonoPaint)
                // The offset row appears only for a non-zero offset, with an explicit '+' for
                // positive values; for example, 12 prints '+12 px' and −8 prints '-8 px'.
                if (testReceipt.horizontalOffsetPx != 0) {
                    addLeftRight(
                        type,
                        commands,
                        "Horiz. posun:",
                        "${if (testReceipt.horizontalOffsetPx > 0) "+" else ""}${testReceipt.horizontalOffsetPx} px",
                        type.smallPaint,
                        type.smallMonoPaint
                    )
                }
                addLeftRight(type, commands, "Čas testu:", formatDateTime(testReceipt.timestamp), type.smallPaint, type.smallMonoPaint)
                addLeftLines(type, commands, "Tiskárna: ${testReceipt.printerSummary}", type.smallPaint, extraBottom = 5f)

                addDivider(commands, type)
                // The same accented sentence, in mixed case with the body paint and in upper case
                // with the small paint, exercises the diacritic glyphs at two sizes.
                addLeftLines(type, commands, "Test české diakritiky:", type.bodyBoldPaint, extraBottom = 4f)
                addLeftLines(type, commands, "Příliš žluťoučký kůň úpěl ďábelské ódy", type.bodyPaint, extraBottom = 4f)
                addLeftLines(type, commands, "PŘÍLIŠ ŽLUŤOUČKÝ KŮŇ ÚPĚL ĎÁBELSKÉ ÓDY", type.smallPaint, extraBottom = 6f)
                addDivider(commands, type)
                // The markers are pinned to leftX and rightX, so they show where the content area
                // starts and ends on the paper.
                addLeftRight(type, commands, "◄ Levý okraj", "Pravý okraj ►", type.smallBoldPaint, type.smallBoldPaint)
                addSpace(commands, 8f)
            }
        }

        addSpace(commands, if (isTestReceipt) 14f else 18f)

        // This is exactly the sum drawLayout advances through, so the bitmap or page is just tall
        // enough for the content.
        val totalHeight = commands.fold(0f) { acc, command -> acc + command.height }
        return RenderedLayout(
            widthPx = widthPx,
            frameLeft = type.frameLeft,
            frameRight = type.frameRight,
            commands = commands,
            totalHeight = totalHeight,
            frameBorder = isTestReceipt
        )
    }

    /**
     * A spacer draws nothing and only pushes the following commands down.
     */
    private fun addSpace(
        commands: MutableList<DrawCommand>,
        height: Float
    ) {
        commands += SpacerCommand(height)
    }

    /**
     * Double dividers use the solid paint and an 18 px slot; single dividers use the dashed paint
     * and a 14 px slot.
     */
    private fun addDivider(
        commands: MutableList<DrawCommand>,
        type: Typography,
        double: Boolean = false
    ) {
        commands += DividerCommand(
            startX = type.leftX,
            endX = type.rightX,
            paint = if (double) type.solidLinePaint else type.dashedLinePaint,
            doubleLine = double
        )
    }

    /**
     * Wraps the text to the content width and emits one centred command per resulting line, each
     * with the same extraBottom, so a wrapped text is spaced like separate lines. Empty text emits
     * nothing.
     */
    private fun addCenteredLines(
        type: Typography,
        commands: MutableList<DrawCommand>,
        text: String,
        paint: Paint,
        extraBottom: Float = 4f
    ) {
        wrapLines(text, paint, type.contentWidth).forEach { line ->
            commands += SingleLineTextCommand(
                text = line,
                paint = paint,
                x = type.centerX,
                align = Paint.Align.CENTER,
                extraBottom = extraBottom
            )
        }
    }

    /**
     * Left-aligned counterpart of addCenteredLines; an indent both narrows the wrap width and
     * shifts x by the same amount.
     */
    private fun addLeftLines(
        type: Typography,
        commands: MutableList<DrawCommand>,
        text: String,
        paint: Paint,
        indent: Float = 0f,
        extraBottom: Float = 4f
    ) {
        wrapLines(text, paint, type.contentWidth - indent).forEach { line ->
            commands += SingleLineTextCommand(
                text = line,
                paint = paint,
                x = type.leftX + indent,
                align = Paint.Align.LEFT,
                extraBottom = extraBottom
            )
        }
    }

    /**
     * Puts a label and a value on one baseline when the label fits beside the value. The room for
     * the label is contentWidth minus the value width minus a gap (14 px on wide paper, 8 px
     * otherwise), and it must be at least 70 px. Example: contentWidth 364, a 100 px value and gap
     * 8 leave 256 px for the label. Otherwise the label is wrapped on its own lines with 2 px
     * spacing, and the value follows, right-aligned, on the next line.
     */
    private fun addLeftRight(
        type: Typography,
        commands: MutableList<DrawCommand>,
        left: String,
        right: String,
        leftPaint: Paint,
        rightPaint: Paint,
        extraBottom: Float = 5f
    ) {
        val rightWidth = rightPaint.measureText(right)
        val gap = if (type.isWide) 14f else 8f
        val leftMaxWidth = type.contentWidth - rightWidth - gap

        if (leftMaxWidth >= 70f && leftPaint.measureText(left) <= leftMaxWidth) {
            commands += LeftRightLineCommand(
                left = left,
                right = right,
                leftX = type.leftX,
                rightX = type.rightX,
                leftPaint = leftPaint,
                rightPaint = rightPaint,
                extraBottom = extraBottom
            )
        } else {
            // Popis se nevejde vedle částky: zalomí se a částka jde na další řádek vpravo.
            addLeftLines(type, commands, left, leftPaint, extraBottom = 2f)
            // The value is not wrapped; it stays one right-aligned line and keeps the caller's
            // extraBottom.
            commands += SingleLineTextCommand(
                text = right,
                paint = rightPaint,
                x = type.rightX,
                align = Paint.Align.RIGHT,
                extraBottom = extraBottom
            )
        }
    }

    /**
     * The banner text is passed on as-is, without wrapping, and is drawn on a filled bar spanning
     * leftX to rightX.
     */
    private fun addBanner(
        commands: MutableList<DrawCommand>,
        type: Typography,
        text: String
    ) {
        commands += BannerCommand(
            text = text,
            paint = type.bannerBoldPaint,
            leftX = type.leftX,
            rightX = type.rightX
        )
    }

    /**
     * Appends the centred business block in this order: the name (a fixed brand text when the name
     * is blank), address lines, tax identifiers, then any registration or contact lines. Which
     * address lines appear depends on hasEffectiveEstablishment. How IČO and DIČ are laid out
     * depends on the VAT flag and the paper width.
     */
    private fun addBusinessHeader(
        type: Typography,
        commands: MutableList<DrawCommand>,
        info: BusinessInfo,
        isVatPayer: Boolean
    ) {
        val displayName = info.companyName
            .trim()
            .ifEmpty { "Markuj" }

        addCenteredLines(
            type = type,
            commands = commands,
            text = displayName,
            paint = type.titleBoldPaint,
            extraBottom = 5f
        )

        val seatLines = info.seatAddressLines

        // With an establishment, the seat address collapses into one comma-joined Sídlo line in
        // the small paint, and the establishment gets the subtitle paint. Without one, each seat
        // line is printed separately in the subtitle paint.
        if (info.hasEffectiveEstablishment) {
            if (seatLines.isNotEmpty()) {
                addCenteredLines(
                    type = type,
                    commands = commands,
                    text = "Sídlo: ${seatLines.joinToString(separator = ", ")}",
                    paint = type.smallPaint,
                    extraBottom = 3f
                )
            }

            val establishmentName = info.establishmentName.trim()
            val establishmentLines = info.establishmentAddressLines
            // A named establishment prints its name, then each address line. An unnamed one joins
            // its address into a single Provozovna line. With neither a name nor address lines,
            // nothing is added.
            if (establishmentName.isNotEmpty()) {
                addCenteredLines(
                    type = type,
                    commands = commands,
                    text = "Provozovna: $establishmentName",
                    paint = type.subtitlePaint,
                    extraBottom = 3f
                )
                establishmentLines.forEach { line ->
                    addCenteredLines(
                        type = type,
                        commands = commands,
                        text = line,
                        paint = type.smallPaint,
                        extraBottom = 3f
                    )
                }
            } else if (establishmentLines.isNotEmpty()) {
                addCenteredLines(
                    type = type,
                    commands = commands,
                    text = "Provozovna: ${establishmentLines.joinToString(separator = ", ")}",
                    paint = type.subtitlePaint,
                    extraBottom = 3f
                )
            }
        } else {
            seatLines.forEach { line ->
                addCenteredLines(
                    type = type,
                    commands = commands,
                    text = line,
                    paint = type.subtitlePaint,
                    extraBottom = 3f
                )
            }
        }

        val ico = info.ico.trim()
        val dic = info.dic.trim()
        // VAT payers get IČO and DIČ on one line only on wide paper with both present; otherwise
        // each non-empty value gets its own line. Non-payers never show DIČ, only IČO when
        // present, followed by the fixed non-payer line, which is always printed in that case.
        if (isVatPayer) {
            if (ico.isNotEmpty() && dic.isNotEmpty() && type.isWide) {
                addCenteredLines(
                    type = type,
                    commands = commands,
                    text = "IČO: $ico   DIČ: $dic",
                    paint = type.subtitlePaint,
                    extraBottom = 3f
                )
            } else {
                if (ico.isNotEmpty()) {
                    addCenteredLines(type, commands, "IČO: $ico", type.subtitlePaint, extraBottom = 3f)
                }
                if (dic.isNotEmpty()) {
                    addCenteredLines(type, commands, "DIČ: $dic", type.subtitlePaint, extraBottom = 3f)
                }
            }
        } else {
            if (ico.isNotEmpty()) {
                addCenteredLines(type, commands, "IČO: $ico", type.subtitlePaint, extraBottom = 3f)
            }
            addCenteredLines(type, commands, "Neplátce DPH", type.subtitlePaint, extraBottom = 3f)
        }

        info.registrationOrContactLines.forEach { line ->
            addCenteredLines(type, commands, line, type.smallPaint, extraBottom = 3f)
        }
    }

    /**
     * Emits a title, a bold header row and one row per rate, all as FourColumnRowCommand with
     * shared column edges. The rate text is left-aligned at leftX, and the three amounts are
     * right-aligned at 47 %, 72 % and 100 % of the content width. Example: leftX 10 and
     * contentWidth 364 put the right edges at about 181.1, 272.1 and 374.
     */
    private fun addVatTable(
        type: Typography,
        commands: MutableList<DrawCommand>,
        vatLines: List<VatBreakdownLine>,
        title: String
    ) {
        addLeftLines(type, commands, title, type.smallBoldPaint, extraBottom = 5f)

        // Pravé okraje sloupců základu, DPH a celkové částky.
        val rate = type.leftX + type.contentWidth * 0.47f
        val base = type.leftX + type.contentWidth * 0.72f
        val vat = type.leftX + type.contentWidth

        commands += FourColumnRowCommand(
            column1 = "Sazba",
            column2 = "Základ",
            column3 = "DPH",
            column4 = "Celkem",
            column1X = type.leftX,
            column2RightX = rate,
            column3RightX = base,
            column4RightX = vat,
            leftPaint = type.smallBoldPaint,
            numPaint = type.smallBoldPaint,
            extraBottom = 4f
        )

        // Amounts use formatPlainAmount with no currency suffix; the rate column appends ' %' to
        // the text from formatPercentForInput.
        vatLines.forEach { line ->
            commands += FourColumnRowCommand(
                column1 = "${formatPercentForInput(line.ratePercent)} %",
                column2 = formatPlainAmount(line.baseInCents),
                column3 = formatPlainAmount(line.vatInCents),
                column4 = formatPlainAmount(line.grossInCents),
                column1X = type.leftX,
                column2RightX = rate,
                column3RightX = base,
                column4RightX = vat,
                leftPaint = type.smallPaint,
                numPaint = type.smallMonoPaint,
                extraBottom = 4f
            )
        }
    }

    /**
     * Greedy word wrap measured with the given paint. Words are split on single spaces and added
     * to the current line while it fits. A word that is wider than maxWidth on its own is cut with
     * breakText into chunks that each fit, and all but the last chunk become full lines. The last
     * chunk stays in the current line so that the next word can join it.
     */
    private fun wrapLines(
        text: String,
        paint: Paint,
        maxWidth: Float
    ): List<String> {
        if (text.isEmpty()) return emptyList()
        // Text that fits whole is returned as a single line, untouched, without being split into
        // words.
        if (paint.measureText(text) <= maxWidth) return listOf(text)

        val lines = ArrayList<String>()
        val words = text.split(' ')
        var current = StringBuilder()

        for (word in words) {
            // The candidate joins the current text and the word with one space. For example,
            // current 'Celkem' and word 'DPH' give 'Celkem DPH', which replaces current only if it
            // still fits.
            val candidate = if (current.isEmpty()) word else "${current} $word"
            if (paint.measureText(candidate) <= maxWidth) {
                current = StringBuilder(candidate)
                continue
            }

            // The word does not fit after the current text, so the current line is flushed before
            // the word is placed.
            if (current.isNotEmpty()) {
                lines += current.toString()
                current = StringBuilder()
            }

            if (paint.measureText(word) <= maxWidth) {
                current.append(word)
                continue
            }

            var start = 0
            while (start < word.length) {
                // breakText measures forward from start and returns how many characters fit within
                // maxWidth. The minimum of 1 keeps the loop advancing even when a single character
                // is wider than maxWidth. Example: a 30-character word with room for 12 characters
                // per line yields two 12-character lines and a 6-character chunk left in current.
                val count = paint.breakText(
                    word,
                    start,
                    word.length,
                    true,
                    maxWidth,
                    null
                ).coerceAtLeast(1)
                val chunk = word.substring(start, start + count)
                if (start + count < word.length) {
                    lines += chunk
                } else {
                    current.append(chunk)
                }
                start += count
            }
        }

        if (current.isNotEmpty()) {
            lines += current.toString()
        }
        return lines
    }

    /**
     * Reads the long as hundredths and formats it with two decimals, a space as the grouping
     * separator and a comma as the decimal separator; for example, 123456 gives '1 234,56'. A new
     * formatter is built on each call.
     */
    private fun formatPlainAmount(cents: Long): String {
        val amount = BigDecimal.valueOf(cents, 2)
        return DecimalFormat(
            "#,##0.00",
            DecimalFormatSymbols(Locale.forLanguageTag("cs-CZ")).apply {
                groupingSeparator = ' '
                decimalSeparator = ','
            }
        ).format(amount)
    }

    /**
     * A layout step whose height is fixed when it is constructed. draw receives the y of its top
     * edge. buildLayout sums the heights to size the output, and drawLayout sums them again to
     * position each step, so the two passes agree only while a height does not change.
     */
    private interface DrawCommand {
        val height: Float
        fun draw(canvas: Canvas, topY: Float)
    }

    /**
     * Result of buildLayout: the commands in print order, plus the frame edges and flag that
     * drawLayout needs. totalHeight is the sum of the command heights and sizes the bitmap or the
     * PDF page.
     */
    private data class RenderedLayout(
        val widthPx: Int,
        val frameLeft: Float,
        val frameRight: Float,
        val commands: List<DrawCommand>,
        val totalHeight: Float,
        val frameBorder: Boolean
    )

    private class SpacerCommand(
        override val height: Float
    ) : DrawCommand {
        override fun draw(canvas: Canvas, topY: Float) = Unit
    }

    /**
     * One already-wrapped line of text at x with the given alignment. Its height is the paint's
     * line box (descent minus the negative ascent) plus extraBottom, read from the font metrics at
     * construction.
     */
    private class SingleLineTextCommand(
        private val text: String,
        private val paint: Paint,
        private val x: Float,
        private val align: Paint.Align,
        extraBottom: Float
    ) : DrawCommand {
        private val fm = paint.fontMetrics
        private val textHeight = fm.descent - fm.ascent
        override val height: Float = textHeight + extraBottom

        /**
         * The paint is shared with other commands, so its alignment is switched only for this call
         * and then restored.
         */
        override fun draw(canvas: Canvas, topY: Float) {
            val old = paint.textAlign
            paint.textAlign = align
            // Subtracting the negative ascent puts the baseline so that the top of the line box
            // sits at topY; an ascent of −18, for example, places the baseline 18 px below topY.
            canvas.drawText(text, x, topY - fm.ascent, paint)
            paint.textAlign = old
        }
    }

    /**
     * Label and value on one shared baseline. The line box combines the more negative ascent and
     * the larger descent of the two paints, so pairing body text with the larger total paint still
     * leaves room for both.
     */
    private class LeftRightLineCommand(
        private val left: String,
        private val right: String,
        private val leftX: Float,
        private val rightX: Float,
        private val leftPaint: Paint,
        private val rightPaint: Paint,
        extraBottom: Float
    ) : DrawCommand {
        private val leftFm = leftPaint.fontMetrics
        private val rightFm = rightPaint.fontMetrics
        private val ascent = minOf(leftFm.ascent, rightFm.ascent)
        private val descent = maxOf(leftFm.descent, rightFm.descent)
        override val height: Float = descent - ascent + extraBottom

        override fun draw(canvas: Canvas, topY: Float) {
            val baseline = topY - ascent
            val oldLeftAlign = leftPaint.textAlign
            leftPaint.textAlign = Paint.Align.LEFT
            canvas.drawText(left, leftX, baseline, leftPaint)
            leftPaint.textAlign = oldLeftAlign

            val oldRightAlign = rightPaint.textAlign
            rightPaint.textAlign = Paint.Align.RIGHT
            canvas.drawText(right, rightX, baseline, rightPaint)
            rightPaint.textAlign = oldRightAlign
        }
    }

    /**
     * Height and baseline come only from leftPaint's metrics; in addVatTable both paints have the
     * same small text size, so the numbers fit the same box.
     */
    private class FourColumnRowCommand(
        private val column1: String,
        private val column2: String,
        private val column3: String,
        private val column4: String,
        private val column1X: Float,
        private val column2RightX: Float,
        private val column3RightX: Float,
        private val column4RightX: Float,
        private val leftPaint: Paint,
        private val numPaint: Paint,
        extraBottom: Float
    ) : DrawCommand {
        private val fm = leftPaint.fontMetrics
        override val height: Float = fm.descent - fm.ascent + extraBottom

        override fun draw(canvas: Canvas, topY: Float) {
            val baseline = topY - fm.ascent
            val oldLeftAlign = leftPaint.textAlign
            leftPaint.textAlign = Paint.Align.LEFT
            canvas.drawText(column1, column1X, baseline, leftPaint)
            leftPaint.textAlign = oldLeftAlign

            // All three amounts are right-aligned at their own edges, so values of different
            // lengths end flush within each column.
            val old = numPaint.textAlign
            numPaint.textAlign = Paint.Align.RIGHT
            canvas.drawText(column2, column2RightX, baseline, numPaint)
            canvas.drawText(column3, column3RightX, baseline, numPaint)
            canvas.drawText(column4, column4RightX, baseline, numPaint)
            numPaint.textAlign = old
        }
    }

    /**
     * Black bar with centred white text. Its height is the text height, plus 8 px padding above
     * and below, plus 6 px; within that height the bar leaves 2 px above and 4 px below. Example:
     * a 25 px line box gives a 47 px command with a 41 px tall bar.
     */
    private class BannerCommand(
        private val text: String,
        private val paint: Paint,
        private val leftX: Float,
        private val rightX: Float
    ) : DrawCommand {
        private val fm = paint.fontMetrics
        private val padV = 8f
        override val height: Float = (fm.descent - fm.ascent) + padV * 2f + 6f

        override fun draw(canvas: Canvas, topY: Float) {
            val rectTop = topY + 2f
            val rectBottom = topY + height - 4f
            canvas.drawRect(
                leftX,
                rectTop,
                rightX,
                rectBottom,
                Paint().apply {
                    color = Color.BLACK
                    style = Paint.Style.FILL
                }
            )

            // The shared banner paint is switched to white and centred for this text only, then
            // its colour and alignment are restored.
            val oldColor = paint.color
            val oldAlign = paint.textAlign
            paint.color = Color.WHITE
            paint.textAlign = Paint.Align.CENTER
            // The baseline is placed so that the text box starts padV below the top of the bar.
            canvas.drawText(text, (leftX + rightX) / 2f, rectTop + padV - fm.ascent, paint)
            paint.color = oldColor
            paint.textAlign = oldAlign
        }
    }

    /**
     * Double lines sit at 6 and 12 px below topY in an 18 px slot; a single line sits in the
     * middle of its 14 px slot, at 7 px.
     */
    private class DividerCommand(
        private val startX: Float,
        private val endX: Float,
        private val paint: Paint,
        private val doubleLine: Boolean
    ) : DrawCommand {
        override val height: Float = if (doubleLine) 18f else 14f

        override fun draw(canvas: Canvas, topY: Float) {
            if (doubleLine) {
                canvas.drawLine(startX, topY + 6f, endX, topY + 6f, paint)
                canvas.drawLine(startX, topY + 12f, endX, topY + 12f, paint)
            } else {
                val y = topY + height / 2f
                canvas.drawLine(startX, y, endX, y, paint)
            }
        }
    }

    /**
     * Derives all geometry and paints for one layout width. Widths of 500 px or more count as
     * wide, and widths of 368 px or less count as isNarrow56; anything in between uses the middle
     * tier of margins and font sizes. The horizontal offset is clamped to ±24 px and moves only
     * the frame edge on its own side.
     */
    private class Typography(
        widthPx: Int,
        horizontalOffsetPx: Int
    ) {
        val isWide = widthPx >= 500
        private val isNarrow56 = widthPx <= 368

        private val baseMargin = when {
            isWide -> 14f
            isNarrow56 -> 8f
            else -> 10f
        }

        /**
         * Example: widthPx 384 with offset +30 clamps to 24, giving frameLeft 24, frameRight 384,
         * leftX 34, rightX 374 and contentWidth 340. Offset −10 gives frameLeft 0 and frameRight
         * 374.
         */
        private val clampedOffset = horizontalOffsetPx.coerceIn(-24, 24)
        val frameLeft: Float = clampedOffset.coerceAtLeast(0).toFloat()
        val frameRight: Float = (widthPx - (-clampedOffset).coerceAtLeast(0)).toFloat()
        val leftX: Float = frameLeft + baseMargin
        val rightX: Float = frameRight - baseMargin
        /**
         * Wrapping and column placement use contentWidth, which is kept at least 180, while leftX
         * and rightX stay as computed.
         */
        val contentWidth: Float = (rightX - leftX).coerceAtLeast(180f)
        val centerX: Float = (leftX + rightX) / 2f

        /**
         * Font sizes come in three tiers (wide, isNarrow56, middle); body text, for example, is
         * 24, 18.5 or 20 px.
         */
        private val titleSize = if (isWide) 32f else if (isNarrow56) 23f else 25f
        private val subtitleSize = if (isWide) 23f else if (isNarrow56) 18f else 19f
        private val bodySize = if (isWide) 24f else if (isNarrow56) 18.5f else 20f
        private val smallSize = if (isWide) 20f else if (isNarrow56) 15.5f else 16.5f
        private val totalSize = if (isWide) 34f else if (isNarrow56) 24f else 26f
        private val bannerSize = if (isWide) 27f else if (isNarrow56) 19.5f else 21f

        /**
         * Each paint is created once per Typography and shared by reference among all commands of
         * the layout, which is why the commands restore any alignment or colour they change.
         */
        val titleBoldPaint: Paint = createPaint(titleSize, bold = true, monospace = false)
        val subtitlePaint: Paint = createPaint(subtitleSize, bold = false, monospace = false)
        val bodyPaint: Paint = createPaint(bodySize, bold = false, monospace = false)
        val bodyBoldPaint: Paint = createPaint(bodySize, bold = true, monospace = false)
        val amountMonoPaint: Paint = createPaint(bodySize, bold = false, monospace = true)
        val amountMonoBoldPaint: Paint = createPaint(bodySize, bold = true, monospace = true)
        val smallPaint: Paint = createPaint(smallSize, bold = false, monospace = false)
        val smallBoldPaint: Paint = createPaint(smallSize, bold = true, monospace = false)
        val smallMonoPaint: Paint = createPaint(smallSize, bold = false, monospace = true)
        val totalBoldPaint: Paint = createPaint(totalSize, bold = true, monospace = false)
        val totalAmountPaint: Paint = createPaint(totalSize, bold = true, monospace = true)
        val bannerBoldPaint: Paint = createPaint(bannerSize, bold = true, monospace = false)

        /**
         * The solid paint draws double dividers and the dashed paint draws single dividers; dashes
         * and gaps are 8/5 px on wide paper and 6/4 px otherwise.
         */
        val solidLinePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            strokeWidth = if (isWide) 2.5f else 2f
            style = Paint.Style.STROKE
        }

        val dashedLinePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            strokeWidth = if (isWide) 2f else 1.5f
            style = Paint.Style.STROKE
            pathEffect = DashPathEffect(
                floatArrayOf(if (isWide) 8f else 6f, if (isWide) 5f else 4f),
                0f
            )
        }

        /**
         * Every text paint is black and anti-aliased, using the monospace or the sans-serif
         * family, each in a bold variant when requested.
         */
        private fun createPaint(sizePx: Float, bold: Boolean, monospace: Boolean): Paint {
            return Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.BLACK
                textSize = sizePx
                typeface = if (monospace) {
                    if (bold) Typeface.create(Typeface.MONOSPACE, Typeface.BOLD) else Typeface.MONOSPACE
                } else {
                    if (bold) Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD) else Typeface.SANS_SERIF
                }
            }
        }
    }
}
