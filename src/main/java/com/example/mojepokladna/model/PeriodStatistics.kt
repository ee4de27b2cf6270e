package com.example.mojepokladna.model

/**
 * Agregované statistiky za zvolené časové období.
 *
 * Všechny částky v haléřích. Součty DPH se nedopočítávají předem – počítají se z [vatBreakdown].
 */
data class PeriodStatistics(
    val dateRange: StatisticsDateRange,
    /** Čisté tržby. */
    val netRevenueInCents: Long = 0L,
    /** Hrubé tržby. */
    val grossSalesInCents: Long = 0L,
    val validReceiptCount: Int = 0,
    val totalReceiptCount: Int = 0,
    val averageReceiptInCents: Long = 0L,
    val stornoCount: Int = 0,
    val stornoTotalInCents: Long = 0L,
    val cashNetInCents: Long = 0L,
    val cashCount: Int = 0,
    val cashSharePercent: Double = 0.0,
    val cardNetInCents: Long = 0L,
    val cardCount: Int = 0,
    val cardSharePercent: Double = 0.0,
    /** Rozpis DPH – základ, daň a mezisoučty po daňových sazbách. */
    val vatBreakdown: List<VatBreakdownLine> = emptyList(),
    /** True pokud mezi vydanými účtenkami je alespoň jedna DPH účtenka. */
    val hasVatReceipts: Boolean = false,
    val productSales: List<ProductSalesRow> = emptyList(),
    val categorySales: List<CategorySalesRow> = emptyList(),
    val receipts: List<Receipt> = emptyList(),
    val receiptItemsByReceiptId: Map<Long, List<ReceiptItem>> = emptyMap(),
) {
    /**
     * Computed on each access rather than stored, so the totals always match vatBreakdown; an
     * empty breakdown yields 0.
     */
    val totalVatBaseInCents: Long get() = vatBreakdown.sumOf { it.baseInCents }
    val totalVatAmountInCents: Long get() = vatBreakdown.sumOf { it.vatInCents }
    val totalVatGrossInCents: Long get() = vatBreakdown.sumOf { it.grossInCents }
    /**
     * Emptiness depends only on receipts; the count and amount fields are not consulted, so they
     * may be nonzero while this is true.
     */
    val isEmpty: Boolean get() = receipts.isEmpty()
}
