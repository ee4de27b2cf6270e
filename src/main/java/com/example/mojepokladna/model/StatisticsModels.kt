/*
 * Turns a chosen statistics period into inclusive dates, epoch-millisecond bounds and labels, then
 * aggregates the given receipts and items into KPI totals, payment shares, a VAT breakdown and
 * product and category sales tables. resolveStatisticsDateRange builds the StatisticsDateRange,
 * which computePeriodStatistics only copies into its result. computePeriodStatistics does no date
 * filtering, so it uses exactly the receipts and items it is passed. Items find their category by
 * matching their trimmed, lowercased name against catalog product names. The remaining helpers
 * render Czech dates, percentages and receipt-count words.
 */
package com.example.mojepokladna.model

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import kotlin.math.abs
import kotlin.ranges.coerceAtLeast

/**
 * Category assigned to any item whose normalized name matches no catalog product.
 */
const val UNCATEGORIZED_CATEGORY_NAME = "Ostatní"

private val dateFormatterCz = DateTimeFormatter.ofPattern("dd.MM.yyyy", Locale.forLanguageTag("cs-CZ"))
/**
 * Produces dash-separated dates that fit into file names, independent of the device locale.
 */
private val fileDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ROOT)

fun formatDateCz(date: LocalDate): String = date.format(dateFormatterCz)

fun resolveStatisticsDateRange(
    period: StatisticsPeriod,
    customFromDate: LocalDate? = null,
    customToDate: LocalDate? = null,
    today: LocalDate = LocalDate.now(),
    zoneId: ZoneId = ZoneId.systemDefault()
): StatisticsDateRange {
    // Each branch yields an inclusive start day and end day.
    val (startDate, endDate) = when (period) {
        StatisticsPeriod.TODAY -> today to today
        StatisticsPeriod.YESTERDAY -> {
            val d = today.minusDays(1)
            d to d
        }
        StatisticsPeriod.THIS_WEEK -> {
            // previousOrSame keeps today when it is already Monday, so on a Wednesday the range
            // covers three days.
            val monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
            monday to today
        }
        StatisticsPeriod.THIS_MONTH -> today.withDayOfMonth(1) to today
        StatisticsPeriod.LAST_MONTH -> {
            // lengthOfMonth returns 28 to 31, so leap-year February and 30-day months end
            // correctly.
            val firstOfLastMonth = today.minusMonths(1).withDayOfMonth(1)
            val lastOfLastMonth = firstOfLastMonth.withDayOfMonth(firstOfLastMonth.lengthOfMonth())
            firstOfLastMonth to lastOfLastMonth
        }
        StatisticsPeriod.CUSTOM -> {
            // A missing start falls back to today and a missing end to the start; reversed input
            // is swapped so that start is never after end.
            val start = customFromDate ?: today
            val end = customToDate ?: start
            if (end.isBefore(start)) end to start else start to end
        }
    }

    val startMillis = startDate.atStartOfDay(zoneId).toInstant().toEpochMilli()
    // The upper bound is exclusive: midnight after endDate in zoneId. On a day when the clock
    // changes, a one-day range spans 23 or 25 hours.
    val endExclusiveMillis = endDate.plusDays(1).atStartOfDay(zoneId).toInstant().toEpochMilli()

    val rangeLabel = if (startDate == endDate) {
        formatDateCz(startDate)
    } else {
        "${formatDateCz(startDate)} – ${formatDateCz(endDate)}"
    }

    val title = when (period) {
        StatisticsPeriod.CUSTOM -> rangeLabel
        else -> "${period.label} ($rangeLabel)"
    }

    // One ISO-style date for a single day, otherwise both dates joined by an underscore.
    val suffix = if (startDate == endDate) {
        startDate.format(fileDateFormatter)
    } else {
        "${startDate.format(fileDateFormatter)}_${endDate.format(fileDateFormatter)}"
    }

    return StatisticsDateRange(
        period = period,
        fromDate = startDate,
        toDate = endDate,
        fromMillis = startMillis,
        toExclusiveMillis = endExclusiveMillis,
        displayLabel = title,
        shortFileRange = suffix
    )
}

fun computePeriodStatistics(
    dateRange: StatisticsDateRange,
    receipts: List<Receipt>,
    items: List<ReceiptItem>,
    catalogProducts: List<Product>
): PeriodStatistics {
    // With no receipts, the defaults of PeriodStatistics are returned and items are ignored.
    if (receipts.isEmpty()) {
        return PeriodStatistics(dateRange = dateRange)
    }

    val stornos = receipts.filter { it.isStorno }
    val sales = receipts.filter { !it.isStorno }
    // Sales that were fully reversed are excluded from effectiveSales, so they do not count as
    // valid receipts.
    val fullyStornoed = computeFullyStornoedOriginalIds(receipts)
    val effectiveSales = sales.filter { it.id !in fullyStornoed }

    // ── KPI ──────────────────────────────────────────────────────────────────
    val revenue = receipts.sumOf { it.totalInCents }
    // The revenue line above adds every receipt, stornos included; abs is applied to storno totals
    // below, so stornos are read as negative amounts that offset sales. grossIncome counts all
    // sales, even those later fully reversed.
    val grossIncome = sales.sumOf { it.totalInCents }

    val saleCount = effectiveSales.size
    val stornoCount = stornos.size
    // abs reports refunds as a positive amount whatever sign the storno carries.
    val refundsCents = stornos.sumOf { kotlin.math.abs(it.totalInCents) }
    // Net per payment method includes stornos, so refunds reduce the method they were paid with.
    val netCashInCents = receipts.filter { it.paymentMethod == PaymentMethod.CASH }.sumOf { it.totalInCents }
    val netCardInCents = receipts.filter { it.paymentMethod == PaymentMethod.CARD }.sumOf { it.totalInCents }

    val cashSale = effectiveSales.count { it.paymentMethod == PaymentMethod.CASH }
    val cardSale = effectiveSales.count { it.paymentMethod == PaymentMethod.CARD }
    // Shares are based on net amounts, not on receipt counts.
    val cashShare = computePaymentShares(netCashInCents, netCardInCents).first
    val cardShare = computePaymentShares(netCashInCents, netCardInCents).second

    // Částečná vrácení sečtená podle původního dokladu.
    val partialRefundsByOriginal = stornos
        .filter { it.refundType == RefundType.PARTIAL_REFUND && it.stornoOfReceiptId != null }
        .groupBy { it.stornoOfReceiptId!! }
        .mapValues { (_, refunds) -> refunds.sumOf { abs(it.totalInCents) } }

    // Each effective sale is reduced by its partial refunds and floored at zero, then averaged
    // with half-up rounding to whole cents. Example: 1000 with a 200 refund plus 501 gives 1301 /
    // 2 = 650.5, rounded to 651.
    val avgReceipt = if (saleCount > 0) {
        val netSalesSum = effectiveSales.sumOf {
            (it.totalInCents - (partialRefundsByOriginal[it.id] ?: 0L)).coerceAtLeast(0)
        }
        BigDecimal.valueOf(netSalesSum)
            .divide(BigDecimal.valueOf(saleCount.toLong()), 0, RoundingMode.HALF_UP)
            .longValueExact()
    } else {
        0L
    }

    // ── DPH ──────────────────────────────────────────────────────────────────
    val vatPayerIds = receipts.filter { it.isVatPayerSnapshot }.map { it.id }.toSet()
    // Only items of receipts flagged as VAT-payer snapshots enter the breakdown; hasVatReceipts is
    // derived from the same id set.
    val vatBreakdown = calculateVatBreakdownFromReceiptItems(
        items.filter { it.receiptId in vatPayerIds },
        omitZeroGross = true
    )

    // ── Prodejní plocha ──────────────────────────────────────────────────────
    val itemsByReceipt = items.groupBy { it.receiptId }
    // Aktivní produkt přepíše dříve nalezený produkt se stejným názvem.
    val categoryByName = HashMap<String, Pair<String, Long?>>(catalogProducts.size)
    // Keys are trimmed, lowercased names. The first product wins unless a later one is active, so
    // among several active products the last one wins.
    catalogProducts.forEach { product ->
        val key = product.name.trim().lowercase()
        if (!categoryByName.containsKey(key) || product.isActive) {
            categoryByName[key] = product.categoryName to product.categoryColorHex
        }
    }

    // Local mutable accumulators, filled in a single pass over the items.
    data class ProductAcc(
        val displayName: String,
        val categoryName: String,
        var quantity: Int = 0,
        var totalInCents: Long = 0L
    )
    data class CategoryAcc(
        val categoryName: String,
        val colorHex: Long?,
        var quantity: Int = 0,
        var totalInCents: Long = 0L
    )

    // Linked maps keep first-seen order, which remains for rows that the sort leaves tied.
    val productAccs = linkedMapOf<String, ProductAcc>()
    val categoryAccs = linkedMapOf<String, CategoryAcc>()

    // Every item is aggregated, including items of stornoed or non-VAT receipts.
    items.forEach { item ->
        val nameKey = item.productName.trim()
        val normalizedKey = nameKey.lowercase()
        val (catName, catColor) = categoryByName[normalizedKey] ?: (UNCATEGORIZED_CATEGORY_NAME to null)
        val lineCents = item.lineTotalInCents

        /**
         * Products group case-insensitively; the row shows the first spelling seen.
         */
        val pAcc = productAccs.getOrPut(normalizedKey) {
            ProductAcc(displayName = nameKey, categoryName = catName)
        }
        pAcc.quantity += item.quantity
        pAcc.totalInCents += lineCents

        /**
         * Categories group by the exact category name from the catalog.
         */
        val cAcc = categoryAccs.getOrPut(catName) {
            CategoryAcc(categoryName = catName, colorHex = catColor)
        }
        cAcc.quantity += item.quantity
        cAcc.totalInCents += lineCents
    }

    val collator = Locale.forLanguageTag("cs-CZ")
    // The share base includes only positive totals. Example: totals of 300, 100 and -50 give
    // shares of 75 and 25, and 0 for the negative row.
    val productRevenueBase = productAccs.values.filter { it.totalInCents > 0 }
    val productTotal = productRevenueBase.sumOf { it.totalInCents }
    // Rows where both quantity and total are zero are dropped. The rest sort by total, then
    // quantity, both descending, then by lowercased name.
    val productSales = productAccs.values
        .filter { it.quantity != 0 || it.totalInCents != 0L }
        .sortedWith(
            compareByDescending<ProductAcc> { it.totalInCents }
                .thenByDescending { it.quantity }
                .thenBy { it.displayName.lowercase(collator) }
        )
        .map { acc ->
            val share = if (productTotal > 0 && acc.totalInCents > 0) {
                (acc.totalInCents * 100.0) / productTotal
            } else {
                0.0
            }
            ProductSalesRow(
                productName = acc.displayName,
                categoryName = acc.categoryName,
                quantity = acc.quantity,
                totalInCents = acc.totalInCents,
                sharePercent = share
            )
        }

    // Categories follow the same share base, filtering and ordering rules as products.
    val categoryRevenueBase = categoryAccs.values.filter { it.totalInCents > 0 }
    val categoryTotal = categoryRevenueBase.sumOf { it.totalInCents }
    val categorySales = categoryAccs.values
        .filter { it.quantity != 0 || it.totalInCents != 0L }
        .sortedWith(
            compareByDescending<CategoryAcc> { it.totalInCents }
                .thenByDescending { it.quantity }
                .thenBy { it.categoryName.lowercase(collator) }
        )
        .map { acc ->
            val share = if (categoryTotal > 0 && acc.totalInCents > 0) {
                (acc.totalInCents * 100.0) / categoryTotal
            } else {
                0.0
            }
            CategorySalesRow(
                categoryName = acc.categoryName,
                colorHex = acc.colorHex,
                quantity = acc.quantity,
                totalInCents = acc.totalInCents,
                sharePercent = share
            )
        }

    return PeriodStatistics(
        dateRange = dateRange,
        netRevenueInCents = revenue,
        grossSalesInCents = grossIncome,
        validReceiptCount = saleCount,
        totalReceiptCount = receipts.size,
        averageReceiptInCents = avgReceipt,
        stornoCount = stornoCount,
        stornoTotalInCents = refundsCents,
        cashNetInCents = netCashInCents,
        cashCount = cashSale,
        cashSharePercent = cashShare,
        cardNetInCents = netCardInCents,
        cardCount = cardSale,
        cardSharePercent = cardShare,
        vatBreakdown = vatBreakdown,
        hasVatReceipts = vatPayerIds.isNotEmpty(),
        productSales = productSales,
        categorySales = categorySales,
        receipts = receipts,
        receiptItemsByReceiptId = itemsByReceipt
    )
}

/**
 * Negative nets are clamped to zero and card takes the remainder of 100. Example: cash 300 and
 * card -100 give 100.0 and 0.0; when both are non-positive, both shares are 0.
 */
private fun computePaymentShares(cashNetInCents: Long, cardNetInCents: Long): Pair<Double, Double> {
    val cash = cashNetInCents.coerceAtLeast(0)
    val card = cardNetInCents.coerceAtLeast(0)
    val total = cash + card
    if (total <= 0) return 0.0 to 0.0
    val cashShare = (cash * 100.0) / total
    val cardShare = (100.0 - cashShare).coerceAtLeast(0.0)
    return cashShare to cardShare
}

/**
 * Formats one decimal place with a comma separator, then a space and a percent sign, so 12.34
 * becomes "12,3 %".
 */
fun formatSharePercent(percent: Double): String {
    val symbols = DecimalFormatSymbols(Locale.forLanguageTag("cs-CZ")).apply {
        decimalSeparator = ','
    }
    return DecimalFormat("0.0", symbols).format(percent) + " %"
}

/**
 * Picks the Czech word form: 1, then 2 to 4, then everything else, including 0, negatives and 22,
 * which gives "22 dokladů".
 */
fun receiptCountLabel(count: Int): String {
    return when {
        count == 1 -> "1 doklad"
        count in 2..4 -> "$count doklady"
        else -> "$count dokladů"
    }
}
