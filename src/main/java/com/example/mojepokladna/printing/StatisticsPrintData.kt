package com.example.mojepokladna.printing

import com.example.mojepokladna.model.BusinessInfo
import com.example.mojepokladna.model.ProductSalesRow
import com.example.mojepokladna.model.VatBreakdownLine

/**
 * Everything needed to print a statistics period report.
 */
data class StatisticsPrintData(
    val business: BusinessInfo,
    val isVatPayer: Boolean,
    val periodLabel: String,
    val printedAt: Long = System.currentTimeMillis(),
    val netRevenueInCents: Long,
    val validReceiptCount: Int,
    val averageReceiptInCents: Long,
    val stornoCount: Int,
    val stornoTotalInCents: Long,
    val cashNetInCents: Long,
    val cashCount: Int,
    val cashSharePercent: Double,
    val cardNetInCents: Long,
    val cardCount: Int,
    val cardSharePercent: Double,
    val vatBreakdown: List<VatBreakdownLine>,
    val topProducts: List<ProductSalesRow>
)
