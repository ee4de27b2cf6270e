/*
 * Turns stored receipts, period statistics and app settings into print payload types by copying
 * fields across, without printing anything. Business details in each payload come from
 * settings.businessInfo. Receipt payloads rely on values saved with the receipt, including its
 * VAT-payer snapshot. Statistics and test payloads read the current settings instead. These
 * payloads are what the PrintableDocument variants carry.
 */
package com.example.mojepokladna.printing

import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.model.PeriodStatistics
import com.example.mojepokladna.model.Receipt
import com.example.mojepokladna.model.ReceiptItem
import com.example.mojepokladna.model.calculateVatBreakdownFromReceiptItems

/**
 * Totals are taken from the stored receipt and not recomputed from the items, so a total that
 * disagrees with the item lines is passed through unchanged.
 */
fun buildReceiptPrintData(
    receipt: Receipt,
    items: List<ReceiptItem>,
    settings: AppSettings
): ReceiptPrintData = ReceiptPrintData(
    business = settings.businessInfo,
    receiptNumber = receipt.receiptNumber,
    timestamp = receipt.timestamp,
    isStorno = receipt.isStorno,
    stornoOfReceiptNumber = receipt.stornoOfReceiptNumber,
    items = items.map {
        // Makes one print item per receipt item, in the same order; an empty items list yields no
        // lines.
        ReceiptPrintItem(
            name = it.productName,
            quantity = it.quantity,
            unitPriceInCents = it.unitPriceInCents,
            lineTotalInCents = it.lineTotalInCents,
            vatRatePercent = it.vatRatePercent,
            vatRateName = it.vatRateName
        )
    },
    totalInCents = receipt.totalInCents,
    paymentMethod = receipt.paymentMethod,
    externalTransactionCode = receipt.externalTransactionCode,
    isVatPayerSnapshot = receipt.isVatPayerSnapshot,
    vatBreakdown = if (receipt.isVatPayerSnapshot) {
        // The breakdown follows the VAT-payer status recorded on the receipt, so a receipt issued
        // as a VAT payer keeps its breakdown even after the settings change.
        calculateVatBreakdownFromReceiptItems(items)
    } else {
        // Receipts of non-payers carry no VAT breakdown.
        emptyList()
    },
    paidCurrencyCode = receipt.paidCurrencyCode,
    paidExchangeRate = receipt.paidExchangeRate,
    paidForeignAmountInCents = receipt.paidForeignAmountInCents,
    changeCurrencyCode = receipt.changeCurrencyCode,
    changeAmountInCents = receipt.changeAmountInCents,
    refundType = receipt.refundType,
    refundReason = receipt.refundReason
)

/**
 * Uses the current settings.isVatPayer rather than a per-receipt snapshot. printedAt is
 * read on each call. topProducts keeps the first maxTopProducts entries in productSales order:
 * with the default of 10, a list of 25 yields 10, and a list of 4 yields all 4. A negative value
 * makes take throw.
 */
fun buildStatisticsPrintData(
    stats: PeriodStatistics,
    settings: AppSettings,
    maxTopProducts: Int = 10
): StatisticsPrintData = StatisticsPrintData(
    business = settings.businessInfo,
    isVatPayer = settings.isVatPayer,
    periodLabel = stats.dateRange.displayLabel,
    printedAt = System.currentTimeMillis(),
    netRevenueInCents = stats.netRevenueInCents,
    validReceiptCount = stats.validReceiptCount,
    averageReceiptInCents = stats.averageReceiptInCents,
    stornoCount = stats.stornoCount,
    stornoTotalInCents = stats.stornoTotalInCents,
    cashNetInCents = stats.cashNetInCents,
    cashCount = stats.cashCount,
    cashSharePercent = stats.cashSharePercent,
    cardNetInCents = stats.cardNetInCents,
    cardCount = stats.cardCount,
    cardSharePercent = stats.cardSharePercent,
    vatBreakdown = stats.vatBreakdown,
    topProducts = stats.productSales.take(maxTopProducts)
)

fun buildTestPrintData(settings: AppSettings): TestPrintData {
    // The when below matches printerType by its name string, so any type other than the two listed
    // shows only its label, with no connection details.
    val printerConfig = settings.printerConfig
    // Describe the configured printer: Bluetooth by name (or address), network by host and port
    val printerLabel = when (printerConfig.printerType.name) {
        "BLUETOOTH_ESCPOS" -> {
            // Because isBlank is used, a whitespace-only name counts as missing and the address is
            // shown in parentheses instead.
            val bluetoothName = printerConfig.bluetoothPrinterName
            "${printerConfig.printerType.label} (${if (bluetoothName.isBlank()) printerConfig.bluetoothPrinterAddress else bluetoothName})"
        }
        "NETWORK_ESCPOS" ->
            "${printerConfig.printerType.label} (${printerConfig.networkPrinterHost}:${printerConfig.networkPrinterPort})"
        else -> printerConfig.printerType.label
    }
    // Print geometry is copied from printerConfig's effective properties unchanged.
    return TestPrintData(
        business = settings.businessInfo,
        isVatPayer = settings.isVatPayer,
        paperWidth = printerConfig.paperWidth,
        printerSummary = printerLabel,
        effectivePrintWidthPx = printerConfig.effectivePrintWidthPx,
        horizontalOffsetPx = printerConfig.effectiveHorizontalOffsetPx,
        effectiveCharsPerLine = printerConfig.effectiveCharsPerLine
    )
}
