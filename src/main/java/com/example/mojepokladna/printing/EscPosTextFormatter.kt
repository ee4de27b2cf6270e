/*
 * Turns a printable document into one ESC/POS byte stream for a thermal printer. format writes the
 * reset, margin and code-page commands, hands the document to the writer for its kind, then
 * appends feed lines and an optional cut. Each writer lays out text in a fixed column count taken
 * from the printer config, switching alignment and bold around headings and back again afterwards.
 * All text reaches the stream through writeLine, which encodes it with the configured charset and
 * ends it with a line feed. The writers share only the output stream and the width and charset
 * passed down from format; the object keeps no mutable state.
 */
package com.example.mojepokladna.printing

import com.example.mojepokladna.model.BusinessInfo
import com.example.mojepokladna.model.EscPosCharset
import com.example.mojepokladna.model.PrinterConfig
import com.example.mojepokladna.model.VatBreakdownLine
import com.example.mojepokladna.model.formatDateTime
import com.example.mojepokladna.model.formatExchangeRateKc
import com.example.mojepokladna.model.formatPercentForInput
import com.example.mojepokladna.model.formatReceiptCurrencyAmount
import com.example.mojepokladna.model.formatSharePercent
import com.example.mojepokladna.model.toKc
import com.example.mojepokladna.model.toSignedKc

import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Stateless singleton. The command byte arrays below are only read and written to streams, so one
 * instance serves every print job.
 */
object EscPosTextFormatter {

    /**
     * format writes this first, ahead of the margin and code-page commands, because a printer
     * reset issued later would undo those settings.
     */
    private val CMD_INIT = byteArrayOf(0x1B, 0x40)
    private val CMD_LEFT_MARGIN_ZERO = byteArrayOf(0x1D, 0x4C, 0x00, 0x00)
    private val CMD_ALIGN_LEFT = byteArrayOf(0x1B, 0x61, 0x00)
    private val CMD_ALIGN_CENTER = byteArrayOf(0x1B, 0x61, 0x01)
    private val CMD_BOLD_ON = byteArrayOf(0x1B, 0x45, 0x01)
    private val CMD_BOLD_OFF = byteArrayOf(0x1B, 0x45, 0x00)
    private val CMD_DOUBLE_HEIGHT_ON = byteArrayOf(0x1D, 0x21, 0x01)
    private val CMD_NORMAL_SIZE = byteArrayOf(0x1D, 0x21, 0x00)
    /**
     * Appended only when PrinterConfig.autoCutPaper is set, after the trailing feed lines, so the
     * cut falls below the printed text.
     */
    private val CMD_PARTIAL_CUT = byteArrayOf(0x1D, 0x56, 0x42, 0x00)

    fun format(
        document: PrintableDocument,
        config: PrinterConfig
    ): ByteArray {
        // Every layout decision below (separators, wrapping, right alignment, VAT table columns)
        // counts characters against this single width value.
        val width = config.effectiveCharsPerLine
        val charset = config.escPosCharset
        // The initial capacity is only a sizing hint. The stream grows as needed, so a long
        // receipt is not truncated.
        val output = ByteArrayOutputStream(2048)
        output.write(CMD_INIT)
        output.write(CMD_LEFT_MARGIN_ZERO)
        // ESC t n: select the printer's character code page
        output.write(
            byteArrayOf(
                0x1B,
                0x74,
                charset.escPosCodePage.toByte()
            )
        )

        // Exactly one writer runs per call. Each writer emits only its body; the shared prologue
        // above and the feed and cut below wrap every kind of document.
        when (document) {
            is PrintableDocument.ReceiptDocument ->
                writeReceipt(output, document.data, width, charset)

            is PrintableDocument.ShiftReportDocument ->
                writeShiftReport(output, document.data, width, charset)

            is PrintableDocument.CashCountDocument ->
                writeCashCount(output, document.data, width, charset)

            is PrintableDocument.StatisticsDocument ->
                writeStatistics(output, document.data, width, charset)

            is PrintableDocument.TestDocument ->
                writeTestPage(output, document.data, width, charset)
        }

        // Blank lines fed before cutting, limited to 0..15
        val feedCount = config.feedLines.coerceIn(0, 15)
        // Each feed is a bare line feed byte. For example, a configured feedLines of 20 becomes
        // 15, and -3 becomes 0, so an out-of-range setting never fails.
        repeat(feedCount) { output.write(0x0A) }
        if (config.autoCutPaper) {
            output.write(CMD_PARTIAL_CUT)
        }
        // The returned array is a complete job. It is ready to send as is, with the init at the
        // start and the feed and cut at the end.
        return output.toByteArray()
    }

    /**
     * Blocks print in a fixed order: business header, optional refund banner, receipt number and
     * time, item lines, bold total, payment details, optional VAT table, and an optional centered
     * footer. Each block is separated by a dashed line.
     */
    private fun writeReceipt(
        out: ByteArrayOutputStream,
        data: ReceiptPrintData,
        width: Int,
        charset: EscPosCharset
    ) {
        writeBusinessHeader(
            out = out,
            business = data.business,
            isVatPayer = data.isVatPayerSnapshot,
            width = width,
            charset = charset
        )
        out.write(CMD_ALIGN_LEFT)
        writeLine(out, separator(width, '-'), charset)

        // The banner block appears only when a title is present. It is centered, and left
        // alignment plus a separator are restored at its end, so the number and date lines below
        // print the same with or without it.
        val bannerTitle = data.refundBannerTitle
        if (bannerTitle != null) {
            out.write(CMD_ALIGN_CENTER)
            out.write(CMD_BOLD_ON)
            writeLine(out, bannerTitle, charset)
            out.write(CMD_BOLD_OFF)
            // The referenced receipt number and the reason are each printed only when non-blank.
            // The reason is trimmed and wrapped together with its "Důvod:" prefix, so long reasons
            // continue on following lines.
            data.stornoOfReceiptNumber
                ?.takeIf(String::isNotBlank)
                ?.let { writeLine(out, "K dokladu č.: $it", charset) }
            data.refundReason
                ?.takeIf(String::isNotBlank)
                ?.let { reason ->
                    wrapText("Důvod: ${reason.trim()}", width)
                        .forEach { line -> writeLine(out, line, charset) }
                }
            out.write(CMD_ALIGN_LEFT)
            writeLine(out, separator(width, '-'), charset)
        }

        writeLeftRight(out, "Doklad č.:", data.receiptNumber, width, charset)
        writeLeftRight(out, "Datum:", formatDateTime(data.timestamp), width, charset)
        writeLine(out, separator(width, '-'), charset)

        // Each item takes at least two lines: the wrapped name, then an indented "quantity x unit
        // price" line with the line total pushed to the right edge.
        data.items.forEach { item ->
            wrapText(item.name, width).forEach { line ->
                writeLine(out, line, charset)
            }
            writeLeftRight(
                out = out,
                left = "  ${item.quantity} x ${toKc(item.unitPriceInCents).cleanPrintableText()}",
                right = toKc(item.lineTotalInCents).cleanPrintableText(),
                width = width,
                charset = charset
            )
        }
        writeLine(out, separator(width, '='), charset)
        // Bold and double height are switched on just for the total row and reset right after.
        // This way the following separator and payment lines print at normal size.
        out.write(CMD_BOLD_ON)
        out.write(CMD_DOUBLE_HEIGHT_ON)
        writeLeftRight(
            out = out,
            left = "CELKEM",
            right = toKc(data.totalInCents).cleanPrintableText(),
            width = width,
            charset = charset
        )
        out.write(CMD_NORMAL_SIZE)
        out.write(CMD_BOLD_OFF)

        writeLine(out, separator(width, '-'), charset)
        writeLeftRight(out, "Platba:", data.paymentMethod.label, width, charset)
        // The paid amount line is wrapped as one paragraph rather than laid out left/right. This
        // is because the exchange-rate suffix can make it longer than a line.
        if (data.isForeignCurrencyPayment) {
            // A missing foreign amount is printed as zero rather than skipping the line.
            val paidAmount = data.paidForeignAmountInCents ?: 0L
            // Evaluates to an empty string when no rate is known, so the "Placeno" line then ends
            // right after the amount.
            val rateLabel = data.paidExchangeRate
                ?.let { " (kurz ${formatExchangeRateKc(it)})" }
                .orEmpty()
            wrapText(
                "Placeno: ${formatReceiptCurrencyAmount(paidAmount, data.paidCurrencyCode)}$rateLabel",
                width
            ).forEach { line -> writeLine(out, line, charset) }

            val change = data.changeAmountInCents
            val changeCurrency = data.changeCurrencyCode
            // The change line needs both an amount and a non-blank currency code. If either is
            // missing, nothing is printed, even though the payment was in a foreign currency.
            if (change != null && !changeCurrency.isNullOrBlank()) {
                writeLeftRight(
                    out = out,
                    left = "Vráceno:",
                    right = formatReceiptCurrencyAmount(change, changeCurrency),
                    width = width,
                    charset = charset
                )
            }
        }
        // Printed only for a non-blank external transaction code. Its position, after the payment
        // block, is the same for cash and foreign payments.
        data.externalTransactionCode
            ?.takeIf(String::isNotBlank)
            ?.let { transactionCode ->
                writeLeftRight(out, "SumUp kód:", transactionCode, width, charset)
            }

        // Uses the VAT-payer flag stored with the receipt rather than the current business
        // setting. Even a payer's receipt omits the table when the breakdown list is empty.
        if (data.isVatPayerSnapshot && data.vatBreakdown.isNotEmpty()) {
            writeLine(out, separator(width, '-'), charset)
            writeVatTable(out, data.vatBreakdown, width, charset, title = "Rozpis DPH")
        }

        // Trimming first means a footer of only whitespace prints nothing, not even its separator.
        val footer = data.business.footer.trim()
        if (footer.isNotEmpty()) {
            writeLine(out, separator(width, '-'), charset)
            out.write(CMD_ALIGN_CENTER)
            // Each footer line is trimmed and wrapped separately, so line breaks entered by the
            // user are kept. A blank line inside the footer prints as an empty line, because
            // wrapText returns a single empty string for it.
            footer.lines().forEach { line ->
                wrapText(line.trim(), width).forEach { wrappedLine ->
                    writeLine(out, wrappedLine, charset)
                }
            }
            out.write(CMD_ALIGN_LEFT)
        }
    }

    /**
     * Prints either the final shift closing (isFinalReport) or an interim X report. The mode
     * changes the title, the closing-time line, the sales heading, and what appears when no
     * counted cash is known.
     */
    private fun writeShiftReport(
        out: ByteArrayOutputStream,
        data: ShiftReportPrintData,
        width: Int,
        charset: EscPosCharset
    ) {
        writeBusinessHeader(
            out = out,
            business = data.business,
            isVatPayer = data.isVatPayer,
            width = width,
            charset = charset
        )
        out.write(CMD_ALIGN_CENTER)
        writeLine(out, separator(width, '='), charset)
        out.write(CMD_BOLD_ON)
        writeLine(
            out,
            if (data.isFinalReport) "DENNÍ UZÁVĚRKA SMĚNY" else "*** MEZIUZÁVĚRKA (X) ***",
            charset
        )
        out.write(CMD_BOLD_OFF)
        writeLine(out, separator(width, '='), charset)
        out.write(CMD_ALIGN_LEFT)

        // The shift id is prefixed with '#'. writeLeftRight then right-aligns it against the
        // label.
        writeLeftRight(out, "Směna č.:", "#${data.shiftId}", width, charset)
        writeLeftRight(out, "Čas tisku:", formatDateTime(data.printedAt), width, charset)
        writeLeftRight(out, "Otevřeno:", formatDateTime(data.openedAt), width, charset)
        // Only final reports show a closing time. A final report without closedAt prints a fixed
        // "still open" text instead of a time.
        if (data.isFinalReport) {
            writeLeftRight(
                out,
                "Uzavřeno:",
                data.closedAt?.let(::formatDateTime) ?: "Dosud otevřená",
                width,
                charset
            )
        }
        writeLeftRight(out, "Platné doklady:", data.validReceiptCount.toString(), width, charset)
        writeLeftRight(out, "Počet storen:", data.stornoCount.toString(), width, charset)
        // The storno total is printed with its sign flipped and only when non-zero. For example,
        // 25000 becomes toKc(-25000), so refunds read as a deduction.
        if (data.stornoTotalInCents != 0L) {
            writeLeftRight(
                out,
                "Stornováno:",
                toKc(-data.stornoTotalInCents).cleanPrintableText(),
                width,
                charset
            )
        }

        writeLine(out, separator(width, '-'), charset)
        out.write(CMD_BOLD_ON)
        writeLine(out, if (data.isFinalReport) "TRŽBY" else "PRŮBĚŽNÉ TRŽBY", charset)
        out.write(CMD_BOLD_OFF)
        writeLeftRight(out, "Tržby hotově:", toKc(data.cashSalesNetInCents).cleanPrintableText(), width, charset)
        // Indented with two spaces to read as a part of the cash sales line above. It is skipped
        // entirely when zero.
        if (data.cashRefundsInCents != 0L) {
            writeLeftRight(
                out,
                "  z toho storna:",
                toKc(data.cashRefundsInCents).cleanPrintableText(),
                width,
                charset
            )
        }
        writeLeftRight(out, "Tržby kartou:", toKc(data.cardSalesNetInCents).cleanPrintableText(), width, charset)
        // Only the overall sales total is bold in this block; bold is switched off right after it.
        out.write(CMD_BOLD_ON)
        writeLeftRight(
            out,
            "Celkové tržby:",
            toKc(data.totalSalesNetInCents).cleanPrintableText(),
            width,
            charset
        )
        out.write(CMD_BOLD_OFF)

        // Unlike the receipt, this table depends only on the breakdown being non-empty, not on the
        // VAT-payer flag.
        if (data.vatBreakdown.isNotEmpty()) {
            writeLine(out, separator(width, '-'), charset)
            writeVatTable(out, data.vatBreakdown, width, charset, title = "Rozpis DPH za směnu")
        }

        writeLine(out, separator(width, '-'), charset)
        out.write(CMD_BOLD_ON)
        writeLine(out, "HOTOVOST V POKLADNĚ", charset)
        out.write(CMD_BOLD_OFF)
        writeLeftRight(
            out,
            "Počáteční hotovost:",
            toKc(data.openingCashInCents).cleanPrintableText(),
            width,
            charset
        )
        writeLeftRight(
            out,
            "Vklady hotovosti:",
            toSignedKc(data.manualCashInInCents).cleanPrintableText(),
            width,
            charset
        )
        writeLeftRight(
            out,
            "Výběry hotovosti:",
            toKc(data.manualCashOutInCents).cleanPrintableText(),
            width,
            charset
        )
        writeLine(out, separator(width, '-'), charset)
        out.write(CMD_BOLD_ON)
        // The expected cash line is always printed. The counted cash and difference lines below
        // appear only when a count exists.
        writeLeftRight(
            out,
            "Očekávaná hotovost:",
            toKc(data.expectedCashInCents).cleanPrintableText(),
            width,
            charset
        )
        out.write(CMD_BOLD_OFF)
        val countedCash = data.countedCashInCents
        if (countedCash != null) {
            writeLeftRight(
                out,
                "Přepočítaná hot.:",
                toKc(countedCash).cleanPrintableText(),
                width,
                charset
            )
            // A stored difference takes precedence. Otherwise it is derived as counted minus
            // expected. For example, counted 9500 and expected 10000 give -500, which selects the
            // "Manko" label below.
            val difference = data.differenceInCents ?: (countedCash - data.expectedCashInCents)
            // The label follows only the sign of the difference. Zero gets the "matches" wording,
            // and the amount itself is printed with toSignedKc.
            val differenceLabel = when {
                difference < 0 -> "Manko:"
                difference > 0 -> "Přebytek:"
                else -> "Rozdíl (sedí):"
            }
            out.write(CMD_BOLD_ON)
            writeLeftRight(
                out,
                differenceLabel,
                toSignedKc(difference).cleanPrintableText(),
                width,
                charset
            )
            out.write(CMD_BOLD_OFF)
        } else if (!data.isFinalReport) {
            writeLine(out, separator(width, '-'), charset)
            out.write(CMD_ALIGN_CENTER)
            writeLine(out, "Směna zůstává otevřená", charset)
            out.write(CMD_ALIGN_LEFT)
        }

        // Each foreign balance is formatted with its own currency code rather than crowns. The
        // whole section is omitted when there are no balances.
        if (data.foreignBalances.isNotEmpty()) {
            writeLine(out, separator(width, '-'), charset)
            out.write(CMD_BOLD_ON)
            writeLine(out, "CIZÍ MĚNY V POKLADNĚ", charset)
            out.write(CMD_BOLD_OFF)
            data.foreignBalances.forEach { balance ->
                writeLeftRight(
                    out = out,
                    left = "${balance.currencyCode}:",
                    right = formatReceiptCurrencyAmount(balance.expectedInCents, balance.currencyCode),
                    width = width,
                    charset = charset
                )
            }
        }
        writeLine(out, separator(width, '='), charset)
    }

    /**
     * Prints a denomination count for one currency: the list of counted items, the counted total,
     * the expected amount and the signed difference. All amounts are in the currency named by
     * data.currencyCode.
     */
    private fun writeCashCount(
        out: ByteArrayOutputStream,
        data: CashCountPrintData,
        width: Int,
        charset: EscPosCharset
    ) {
        writeBusinessHeader(
            out = out,
            business = data.business,
            isVatPayer = data.isVatPayer,
            width = width,
            charset = charset
        )
        out.write(CMD_ALIGN_CENTER)
        writeLine(out, separator(width, '='), charset)
        out.write(CMD_BOLD_ON)
        writeLine(out, "VÝČETKA PLATIDEL", charset)
        out.write(CMD_BOLD_OFF)
        writeLine(out, "${data.currencyName} (${data.currencyCode})", charset)
        writeLine(out, separator(width, '='), charset)
        out.write(CMD_ALIGN_LEFT)

        // The shift line appears only when the count is tied to a shift.
        data.shiftId?.let { writeLeftRight(out, "Směna č.:", "#$it", width, charset) }
        writeLeftRight(out, "Čas tisku:", formatDateTime(data.printedAt), width, charset)
        writeLine(out, separator(width, '-'), charset)
        // An empty count still prints a placeholder line, so the totals below never follow the
        // separator directly.
        if (data.items.isEmpty()) {
            writeLine(out, "Žádné zadané platidlo (0)", charset)
        } else {
            data.items.forEach { item ->
                writeLeftRight(
                    out = out,
                    left = "${item.quantity} x ${item.denominationLabel}",
                    right = formatReceiptCurrencyAmount(item.subtotalInCents, data.currencyCode),
                    width = width,
                    charset = charset
                )
            }
        }
        writeLine(out, separator(width, '='), charset)
        out.write(CMD_BOLD_ON)
        writeLeftRight(
            out = out,
            left = "Spočítáno celkem:",
            right = formatReceiptCurrencyAmount(data.countedTotalInCents, data.currencyCode),
            width = width,
            charset = charset
        )
        out.write(CMD_BOLD_OFF)
        writeLeftRight(
            out = out,
            left = "Očekáváno:",
            right = formatReceiptCurrencyAmount(data.expectedInCents, data.currencyCode),
            width = width,
            charset = charset
        )
        // The difference is taken from the data as given, not recomputed from the counted and
        // expected amounts printed above.
        val difference = data.differenceInCents
        val differenceLabel = when {
            difference < 0 -> "Manko:"
            difference > 0 -> "Přebytek:"
            else -> "Sedí přesně:"
        }
        // Only positive values get an explicit '+' here. Zero and negative values are printed
        // exactly as formatReceiptCurrencyAmount renders them.
        val differenceValue = if (difference > 0) {
            "+${formatReceiptCurrencyAmount(difference, data.currencyCode)}"
        } else {
            formatReceiptCurrencyAmount(difference, data.currencyCode)
        }
        out.write(CMD_BOLD_ON)
        writeLeftRight(out, differenceLabel, differenceValue, width, charset)
        out.write(CMD_BOLD_OFF)
        writeLine(out, separator(width, '='), charset)
    }

    /**
     * Prints a sales summary for a period: headline figures, a split by payment method, stornos,
     * an optional VAT table and an optional top-products list.
     */
    private fun writeStatistics(
        out: ByteArrayOutputStream,
        data: StatisticsPrintData,
        width: Int,
        charset: EscPosCharset
    ) {
        writeBusinessHeader(
            out = out,
            business = data.business,
            isVatPayer = data.isVatPayer,
            width = width,
            charset = charset
        )
        out.write(CMD_ALIGN_CENTER)
        writeLine(out, separator(width, '='), charset)
        out.write(CMD_BOLD_ON)
        writeLine(out, "STATISTIKA TRŽEB", charset)
        out.write(CMD_BOLD_OFF)
        // The period label is wrapped, since it is free text of unknown length printed inside the
        // centered title block.
        wrapText(data.periodLabel, width).forEach { line -> writeLine(out, line, charset) }
        writeLine(out, separator(width, '='), charset)
        out.write(CMD_ALIGN_LEFT)

        writeLeftRight(out, "Tisk:", formatDateTime(data.printedAt), width, charset)
        writeLine(out, separator(width, '-'), charset)
        out.write(CMD_BOLD_ON)
        writeLeftRight(out, "Čisté tržby:", toKc(data.netRevenueInCents).cleanPrintableText(), width, charset)
        out.write(CMD_BOLD_OFF)
        writeLeftRight(out, "Platné doklady:", data.validReceiptCount.toString(), width, charset)
        writeLeftRight(out, "Průměrná účtenka:", toKc(data.averageReceiptInCents).cleanPrintableText(), width, charset)

        writeLine(out, separator(width, '-'), charset)
        out.write(CMD_BOLD_ON)
        writeLine(out, "ZPŮSOBY PLATBY", charset)
        out.write(CMD_BOLD_OFF)
        // These labels embed the count and share, so they can exceed the width. writeLeftRight
        // then wraps the label and puts the amount on its own right-aligned line.
        writeLeftRight(
            out,
            "Hotově (${data.cashCount}x, ${formatSharePercent(data.cashSharePercent)}):",
            toKc(data.cashNetInCents).cleanPrintableText(),
            width,
            charset
        )
        writeLeftRight(
            out,
            "Kartou (${data.cardCount}x, ${formatSharePercent(data.cardSharePercent)}):",
            toKc(data.cardNetInCents).cleanPrintableText(),
            width,
            charset
        )

        writeLine(out, separator(width, '-'), charset)
        out.write(CMD_BOLD_ON)
        writeLine(out, "STORNA", charset)
        out.write(CMD_BOLD_OFF)
        writeLeftRight(out, "Počet storen:", data.stornoCount.toString(), width, charset)
        writeLeftRight(
            out,
            "Stornovaná částka:",
            if (data.stornoTotalInCents > 0L) {
                toKc(-data.stornoTotalInCents).cleanPrintableText()
            } else {
                toKc(0L).cleanPrintableText()
            },
            width,
            charset
        )

        if (data.vatBreakdown.isNotEmpty()) {
            writeLine(out, separator(width, '-'), charset)
            writeVatTable(out, data.vatBreakdown, width, charset, title = "Rozpis DPH")
        }

        if (data.topProducts.isNotEmpty()) {
            writeLine(out, separator(width, '-'), charset)
            out.write(CMD_BOLD_ON)
            // The heading count comes from the list size, so it always matches the number of
            // entries printed below.
            writeLine(out, "TOP ${data.topProducts.size} PRODUKTŮ", charset)
            out.write(CMD_BOLD_OFF)
            // Entries are numbered from 1. The name is wrapped with its number prefix, and the
            // quantity and amount follow on an indented line.
            data.topProducts.forEachIndexed { index, product ->
                wrapText("${index + 1}. ${product.productName}", width).forEach { line ->
                    writeLine(out, line, charset)
                }
                writeLeftRight(
                    out,
                    "   ${product.quantity} ks",
                    toKc(product.totalInCents).cleanPrintableText(),
                    width,
                    charset
                )
            }
        }

        // The closing lines are centered, and left alignment is restored afterwards for anything
        // format appends.
        writeLine(out, separator(width, '='), charset)
        out.write(CMD_ALIGN_CENTER)
        writeLine(out, "Markuj", charset)
        out.write(CMD_ALIGN_LEFT)
    }

    /**
     * Prints a diagnostic page that shows the configured paper width, line width, charset and
     * time. It also checks diacritics and checks that text reaches both edges of a line.
     */
    private fun writeTestPage(
        out: ByteArrayOutputStream,
        data: TestPrintData,
        width: Int,
        charset: EscPosCharset
    ) {
        // For width 32 this is '|', 30 dashes and '|', exactly 32 characters. The coerce keeps at
        // least one dash for widths below 3.
        val border = "|" + "-".repeat((width - 2).coerceAtLeast(1)) + "|"
        out.write(CMD_ALIGN_LEFT)
        writeLine(out, border, charset)
        // Boxed lines share the border's width, so misaligned bars reveal a wrong
        // characters-per-line setting.
        writeBoxedCenter(out, "ZKUŠEBNÍ ÚČTENKA", width, charset, bold = true)
        writeBoxedCenter(out, "Markuj", width, charset, bold = false)
        writeLine(out, border, charset)

        writeBusinessHeader(
            out = out,
            business = data.business,
            isVatPayer = data.isVatPayer,
            width = width,
            charset = charset
        )
        out.write(CMD_ALIGN_LEFT)
        writeLine(out, separator(width, '-'), charset)
        writeLeftRight(out, "Šířka papíru:", data.paperWidth.shortLabel, width, charset)
        // Prints the width actually used for layout, which is effectiveCharsPerLine, not a value
        // derived from the paper size.
        writeLeftRight(out, "Znaků/řádek:", width.toString(), width, charset)
        writeLeftRight(out, "Kódování:", charset.label, width, charset)
        writeLeftRight(out, "Čas testu:", formatDateTime(data.timestamp), width, charset)
        writeLine(out, separator(width, '-'), charset)

        out.write(CMD_BOLD_ON)
        writeLine(out, "Test české diakritiky:", charset)
        out.write(CMD_BOLD_OFF)
        // Both lines run through wrapText and the configured encoder. Missing or wrong accented
        // characters point to a code page mismatch.
        wrapText("Příliš žluťoučký kůň úpěl ďábelské ódy", width).forEach { line ->
            writeLine(out, line, charset)
        }
        wrapText("PŘÍLIŠ ŽLUŤOUČKÝ KŮŇ ÚPĚL ĎÁBELSKÉ ÓDY", width).forEach { line ->
            writeLine(out, line, charset)
        }
        writeLine(out, separator(width, '-'), charset)
        // With the bars at the first and last columns, a wrapped or clipped result on paper shows
        // the width setting is too large for the printer.
        writeLeftRight(out, "|Levý", "Pravý|", width, charset)
        writeLine(out, border, charset)
    }

    /**
     * Prints the centered, bold company name followed by address, ID and registration lines. Left
     * alignment is restored at the end, which every document writer relies on when it continues.
     */
    private fun writeBusinessHeader(
        out: ByteArrayOutputStream,
        business: BusinessInfo,
        isVatPayer: Boolean,
        width: Int,
        charset: EscPosCharset
    ) {
        out.write(CMD_ALIGN_CENTER)
        // A blank company name falls back to a fixed name, so the header never starts with an
        // empty bold line.
        val companyName = business.companyName.trim().ifEmpty { "Markuj" }
        out.write(CMD_BOLD_ON)
        wrapText(companyName, width).forEach { line ->
            writeLine(out, line, charset)
        }
        out.write(CMD_BOLD_OFF)
        val seatAddressLines = business.seatAddressLines
        val hasSeparateEstablishment = business.hasEffectiveEstablishment
        // With a separate establishment, the seat is condensed into one comma-joined "Sídlo"
        // paragraph. The establishment is then printed either as its name followed by its own
        // address lines, or, when unnamed, as one comma-joined "Provozovna" paragraph. Without an
        // establishment, each seat address line is wrapped on its own.
        if (hasSeparateEstablishment) {
            if (seatAddressLines.isNotEmpty()) {
                wrapText("Sídlo: ${seatAddressLines.joinToString(", ")}", width).forEach { line ->
                    writeLine(out, line, charset)
                }
            }
            val establishmentName = business.establishmentName.trim()
            val establishmentAddressLines = business.establishmentAddressLines
            if (establishmentName.isNotEmpty()) {
                wrapText("Provozovna: $establishmentName", width).forEach { line ->
                    writeLine(out, line, charset)
                }
                establishmentAddressLines.forEach { address ->
                    wrapText(address, width).forEach { line ->
                        writeLine(out, line, charset)
                    }
                }
            } else if (establishmentAddressLines.isNotEmpty()) {
                wrapText(
                    "Provozovna: ${establishmentAddressLines.joinToString(", ")}",
                    width
                ).forEach { line ->
                    writeLine(out, line, charset)
                }
            }
        } else {
            seatAddressLines.forEach { addressLine ->
                wrapText(addressLine, width).forEach { line ->
                    writeLine(out, line, charset)
                }
            }
        }
        val ico = business.ico.trim()
        val dic = business.dic.trim()
        if (isVatPayer) {
            // The combined IČO and DIČ line is not wrapped, so it is used only at 40 or more
            // columns. Narrower paper gets one line per ID, and a missing ID is skipped.
            if (ico.isNotEmpty() && dic.isNotEmpty() && width >= 40) {
                writeLine(out, "IČO: $ico   DIČ: $dic", charset)
            } else {
                if (ico.isNotEmpty()) writeLine(out, "IČO: $ico", charset)
                if (dic.isNotEmpty()) writeLine(out, "DIČ: $dic", charset)
            }
        } else {
            // For non-payers the DIČ is never printed, even when set, and the "Neplátce DPH" line
            // is always printed.
            if (ico.isNotEmpty()) writeLine(out, "IČO: $ico", charset)
            writeLine(out, "Neplátce DPH", charset)
        }
        business.registrationOrContactLines.forEach { line ->
            wrapText(line, width).forEach { wrappedLine ->
                writeLine(out, wrappedLine, charset)
            }
        }
        out.write(CMD_ALIGN_LEFT)
    }

    /**
     * Prints a titled four-column table of rate, base, VAT and gross. It picks one of four column
     * layouts from the width, so rows fill the line exactly when the amounts fit their columns.
     */
    private fun writeVatTable(
        out: ByteArrayOutputStream,
        lines: List<VatBreakdownLine>,
        width: Int,
        charset: EscPosCharset,
        title: String
    ) {
        out.write(CMD_BOLD_ON)
        writeLine(out, title, charset)
        out.write(CMD_BOLD_OFF)
        when {
            // Three 14-character columns plus the rest for the rate. At width 48 the rate gets 6,
            // which gives 6+42=48.
            width >= 48 -> {
                val rateWidth = width - 42
                writeLine(
                    out,
                    padRight("Sazba", rateWidth) + padLeft("Základ", 14) + padLeft("DPH", 14) + padLeft("Celkem", 14),
                    charset
                )
                lines.forEach { line ->
                    writeLine(
                        out = out,
                        line = padRight("${formatPercentForInput(line.ratePercent)}%", rateWidth)
                            + padLeft(line.baseInCents.formatPlainAmount(), 14)
                            + padLeft(line.vatInCents.formatPlainAmount(), 14)
                            + padLeft(line.grossInCents.formatPlainAmount(), 14),
                        charset = charset
                    )
                }
            }

            // Three 12-character columns. At width 42 the rate gets 6, which gives 6+36=42. Plain
            // amounts keep grouping spaces in both of the wide layouts.
            width >= 42 -> {
                val rateWidth = width - 36
                writeLine(
                    out,
                    padRight("Sazba", rateWidth) + padLeft("Základ", 12) + padLeft("DPH", 12) + padLeft("Celkem", 12),
                    charset
                )
                lines.forEach { line ->
                    writeLine(
                        out = out,
                        line = padRight("${formatPercentForInput(line.ratePercent)}%", rateWidth)
                            + padLeft(line.baseInCents.formatPlainAmount(), 12)
                            + padLeft(line.vatInCents.formatPlainAmount(), 12)
                            + padLeft(line.grossInCents.formatPlainAmount(), 12),
                        charset = charset
                    )
                }
            }

            // Three 9-character columns with compact amounts that have no grouping spaces. At
            // width 32 the rate gets 5, which gives 5+27=32.
            width >= 32 -> {
                val rateWidth = width - 27
                writeLine(
                    out,
                    padRight("Sazba", rateWidth) + padLeft("Základ", 9) + padLeft("DPH", 9) + padLeft("Celkem", 9),
                    charset
                )
                lines.forEach { line ->
                    writeLine(
                        out = out,
                        line = padRight("${formatPercentForInput(line.ratePercent)}%", rateWidth)
                            + padLeft(line.baseInCents.formatCompactAmount(), 9)
                            + padLeft(line.vatInCents.formatCompactAmount(), 9)
                            + padLeft(line.grossInCents.formatCompactAmount(), 9),
                        charset = charset
                    )
                }
            }

            else -> {
                // A fixed 4-character rate column, with the rest split so VAT gets a third. At
                // width 24, available is 20, VAT 6, base 7 and gross 7, which sums to 24. Below 22
                // columns, available is held at 18, so rows become longer than the width.
                val available = (width - 4).coerceAtLeast(18)
                val dphWidth = available / 3
                val baseWidth = (available - dphWidth) / 2
                val grossWidth = available - baseWidth - dphWidth
                writeLine(
                    out,
                    padRight("DPH", 4) + padLeft("Zákl.", baseWidth) + padLeft("Daň", dphWidth) + padLeft("Celk.", grossWidth),
                    charset
                )
                lines.forEach { line ->
                    writeLine(
                        out = out,
                        line = padRight("${formatPercentForInput(line.ratePercent)}%", 4)
                            + padLeft(line.baseInCents.formatCompactAmount(), baseWidth)
                            + padLeft(line.vatInCents.formatCompactAmount(), dphWidth)
                            + padLeft(line.grossInCents.formatCompactAmount(), grossWidth),
                        charset = charset
                    )
                }
            }
        }
    }

    /**
     * Centers text between two '|' bars so the line is exactly as wide as the test-page border.
     * Text longer than the inner width is cut.
     */
    private fun writeBoxedCenter(
        out: ByteArrayOutputStream,
        text: String,
        width: Int,
        charset: EscPosCharset,
        bold: Boolean
    ) {
        // At width 32 with "Markuj" (6 characters): inner width 30, padding 24, and 12 spaces on
        // each side. An odd padding puts the extra space on the right.
        val innerWidth = (width - 2).coerceAtLeast(1)
        val clipped = text.take(innerWidth)
        val totalPadding = (innerWidth - clipped.length).coerceAtLeast(0)
        val leftPadding = totalPadding / 2
        val rightPadding = totalPadding - leftPadding
        if (bold) {
            out.write(CMD_BOLD_ON)
        }
        writeLine(
            out = out,
            line = "|" + " ".repeat(leftPadding) + clipped + " ".repeat(rightPadding) + "|",
            charset = charset
        )
        if (bold) {
            out.write(CMD_BOLD_OFF)
        }
    }

    /**
     * Puts a label at the left edge and a value at the right edge of one line. When both do not
     * fit with a gap, the label is wrapped over as many lines as it needs and the value goes on
     * its own right-aligned line below.
     */
    private fun writeLeftRight(
        out: ByteArrayOutputStream,
        left: String,
        right: String,
        width: Int,
        charset: EscPosCharset
    ) {
        // Both sides are normalized before measuring, so lengths are counted on the text that will
        // actually be encoded.
        val leftPrintable = left.cleanPrintableText()
        val rightPrintable = right.cleanPrintableText()
        // At least one space must separate the parts. For example, "Doklad č.:" (10) and "123" (3)
        // at width 32 give 14 ≤ 32 and 19 spaces, which makes exactly 32 characters.
        if (leftPrintable.length + 1 + rightPrintable.length <= width) {
            val spaces = width - leftPrintable.length - rightPrintable.length
            writeLine(out, leftPrintable + " ".repeat(spaces) + rightPrintable, charset)
            return
        }
        wrapText(leftPrintable, width).forEach { line ->
            writeLine(out, line, charset)
        }
        // padLeft does not truncate, so a value wider than the line is printed whole.
        writeLine(out, padLeft(rightPrintable, width), charset)
    }

    /**
     * The single path by which text reaches the stream. It neither wraps nor normalizes, so
     * callers must pass text already sized for the line.
     */
    private fun writeLine(
        out: ByteArrayOutputStream,
        line: String,
        charset: EscPosCharset
    ) {
        // Encoding uses the same charset whose code page format selected, so printed glyphs match
        // the bytes.
        out.write(EscPosCharsetEncoder.encode(line, charset))
        out.write(0x0A)
    }

    /**
     * Splits normalized text into lines of at most width characters, preferring to break at
     * spaces. The function is internal rather than private, so code elsewhere in the module can
     * call it.
     */
    internal fun wrapText(text: String, width: Int): List<String> {
        val sanitized = text.cleanPrintableText()
        // Short text is returned as a single line, without trimming. An empty string yields one
        // empty line rather than an empty list.
        if (sanitized.length <= width) {
            return listOf(sanitized)
        }
        val output = mutableListOf<String>()
        var remaining = sanitized.trimStart()
        while (remaining.length > width) {
            // Searching backwards from index width also finds a space just past a full line. For
            // example, width 10 and "ab cdefgh ijk" break at index 9 into "ab cdefgh" and "ijk".
            val breakAt = remaining.lastIndexOf(' ', startIndex = width).takeIf { it > 0 }
            // When there is no usable space, the line is cut hard at width characters. The next
            // chunk then starts with a non-space character, so the index-0 guard above is never
            // defeated.
            if (breakAt == null) {
                output += remaining.substring(0, width)
                remaining = remaining.substring(width)
            } else {
                // The breaking space is dropped, and surrounding spaces are trimmed from both
                // pieces, so wrapped lines neither end nor start with blanks.
                output += remaining.substring(0, breakAt).trimEnd()
                remaining = remaining.substring(breakAt + 1).trimStart()
            }
        }
        if (remaining.isNotEmpty()) {
            output += remaining
        }
        return output
    }

    /**
     * Always exactly width characters long, so separators match the line width used everywhere
     * else.
     */
    private fun separator(width: Int, char: Char): String = char.toString().repeat(width)

    private fun padRight(text: String, width: Int): String {
        // Unlike padLeft, this truncates, which keeps the label columns of the VAT table from
        // pushing the amounts to the right.
        if (text.length >= width) return text.take(width)
        return text + " ".repeat(width - text.length)
    }

    private fun padLeft(text: String, width: Int): String {
        // Overlong text is returned whole, so no characters are lost.
        if (text.length >= width) return text
        return " ".repeat(width - text.length) + text
    }

    /**
     * Shared by wrapText and writeLeftRight, and applied to formatted amounts, so measuring and
     * printing see the same characters.
     */
    private fun String.cleanPrintableText(): String {
        return EscPosCharsetEncoder.normalizeForThermalText(this)
    }

    /**
     * Interprets the Long as hundredths. For example, 123456 becomes 1234.56, which is printed as
     * "1 234,56" with a space for grouping.
     */
    private fun Long.formatPlainAmount(): String {
        val decimal = BigDecimal.valueOf(this, 2)
        // Both separators are set explicitly, so the output does not depend on the platform's
        // locale data.
        val symbols = DecimalFormatSymbols(Locale.forLanguageTag("cs-CZ")).apply {
            groupingSeparator = ' '
            decimalSeparator = ','
        }
        return DecimalFormat("#,##0.00", symbols).format(decimal)
    }

    /**
     * Same scaling without grouping, to fit 9-character columns. For example, 123456 prints as
     * "1234,56" and -5 as "-0,05".
     */
    private fun Long.formatCompactAmount(): String {
        val decimal = BigDecimal.valueOf(this, 2)
        val symbols = DecimalFormatSymbols(Locale.forLanguageTag("cs-CZ")).apply {
            decimalSeparator = ','
        }
        return DecimalFormat("0.00", symbols).format(decimal)
    }

}
